/*
 * Holds a dealer's id and name; the search forms use this small shape for dealer lists.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SimpleDealer implements Serializable {
	
	@SerializedName("DealerId")
	public String id;
	@SerializedName("Name")
	public String name;

	public static class SimpleDealerList {

		/**
		 * Package-private, unlike the list fields of the other wrappers, so only code in this
		 * package can read it.
		 */
		List<SimpleDealer> list;

		public SimpleDealerList(final List<SimpleDealer> l) {
			list = l;
		}
	}
	
}
