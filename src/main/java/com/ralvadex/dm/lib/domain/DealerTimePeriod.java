/*
 * Gson-mapped time-slot setting holding a flag for showing slot intervals and an integer period
 * value.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class DealerTimePeriod implements Serializable {

    @SerializedName("ShowTimeSlotsIntervals")
    public boolean ShowTimeSlotsIntervals;

    @SerializedName("TimePeriod")
    public int TimePeriod;
}
