/*
 * Holds one named status with its id and timestamp.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class State implements Serializable{
	
	@SerializedName("Id")
	public String id;
	
	@SerializedName("Name")
	public String name;
	
	@SerializedName("DateTime")
	public Date date;
	
	/**
	 * Wraps a list of states; the constructor stores the given reference as is.
	 */
	public static class States{

		public List<State> list;
		
		public States(final List<State> l) {
			list = l;
		}
	}

}
