/*
 * Reads the JSON FillPercent value into rating.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRating implements Serializable{

	@SerializedName("FillPercent")
	public int rating;
}
