/*
 * Gson-mapped service booking with a requested time window and, once acceptedTime is set, an
 * accepted one. getActiveTimeslot picks which window applies.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BaseServiceRequest {

    @SerializedName("Id")
    public String id;

    @SerializedName("DealerId")
    public String dealerId;

    @SerializedName("Status")
    public RequestState status;

    @SerializedName("RequestTime")
    public Date requestTime;

    @SerializedName("RequestEndTime")
    public Date requestEndTime;

    @SerializedName("AcceptedTime")
    public Date acceptedTime;

    @SerializedName("AcceptedEndTime")
    public Date acceptedEndTime;

    /**
     * A null acceptedTime selects the requested window. Otherwise the accepted pair is used, even
     * if acceptedEndTime itself is null.
     */
    public TimeSlot getActiveTimeslot() {
        return acceptedTime == null ? new TimeSlot(requestTime, requestEndTime) :
                new TimeSlot(acceptedTime, acceptedEndTime);
    }

}
