/*
 * Holds a news provider's id, name, RSS address and whether the user may disable it. Equality
 * rests on id alone.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Provider implements Serializable {

	@SerializedName("ProviderId")
	public String id;
	@SerializedName("Name")
	public String name;
    @SerializedName("CanBeDisabled")
	public boolean canBeDisabled;
	@SerializedName("RssUrl")
	public String rssUrl;

	/**
	 * A named, non-generic list type for providers.
	 */
	public static class List extends ArrayList<Provider> {
	};

	/**
	 * Matches only this exact class, then compares ids; a null id throws NullPointerException here
	 * and in hashCode.
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) return true;

		if ((o == null) || (getClass() != o.getClass())){
			return false;
		}

		Provider that = (Provider) o;

		return id.equals(that.id);
	}

	@Override
	public int hashCode() {

		return id.hashCode();
	}
}
