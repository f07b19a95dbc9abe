/*
 * Lists the states a request can be in, read from JSON codes or converted from plain ints.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public enum RequestState {
	/**
	 * Gson reads the JSON strings "0" to "4" into these constants in order.
	 */
	@SerializedName("0")
    Pending, @SerializedName("1")
    Accepted, @SerializedName("2")
    Done, @SerializedName("3")
    Cancelled, @SerializedName("4")
    AcceptedWithChanges;

	/**
	 * Turns a server int into a state; any value outside 0 to 4, for example 7 or -1, falls back
	 * to Done.
	 */
	public static RequestState getState(int serverValue) {
		RequestState state = Done;
		switch (serverValue) {
		case 0:
			state = Pending;
			break;
		case 1:
			state = Accepted;
			break;
		case 2:
			state = Done;
			break;
		case 3:
			state = Cancelled;
			break;
		case 4:
			state = AcceptedWithChanges;
			break;
		}
		return state;
	}
};
