/*
 * Holds one chat message as read from JSON: its text, an optional special-ability payload, whether
 * the user sent it and its time.
 */
package com.ralvadex.dm.lib.domain.chat;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DialogItem {

	@SerializedName("Text")
	public String text;

	@SerializedName("SpecialAbility")
	public SpecialAbility specialAbility;

	@SerializedName("IsFromUser")
	public boolean isFromUser;

	@SerializedName("TimeUtc")
	public Date timeUtc;

	/**
	 * Wraps a list of messages so it can be passed as one object.
	 */
	public static class Dialogs {
		public List<DialogItem> dialogs;

		public Dialogs(List<DialogItem> dialogs) {
			this.dialogs = dialogs;
		}
	}
}
