/*
 * Holds one seasonal reminder's title, text, image and id as mapped from JSON.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeasonReminder implements Serializable{

	@SerializedName("Title")
	public String Title;
	
	@SerializedName("Text")
	public String Text;
	
	@SerializedName("Image")
	public Image Image;
	
	@SerializedName("SeasonReminderId")
	public String SeasonReminderId;
	
	/**
	 * Wraps a list of reminders in a named type; the constructor stores the given reference as is.
	 */
	public static class SeasonReminders{

		public List<SeasonReminder> list;
		
		public SeasonReminders(final List<SeasonReminder> l) {
			list = l;
		}
	}
}
