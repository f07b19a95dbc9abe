/*
 * Describes one working day: start and end times kept as unparsed strings, plus an int day-of-week
 * taken from JSON as sent.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkDay implements Serializable {

	private static final long serialVersionUID = -7824490069723384706L;

	@SerializedName("StartTime")
	public String startTime;
	
	@SerializedName("EndTime")
	public String endTime;
	
	@SerializedName("DayOfWeek")
	public int dayOfWeek;
			
}
