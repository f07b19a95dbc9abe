/*
 * Gson-mapped request to a dealer for an auto part. It ties a vehicle and a free-text part
 * description to a dealer, and carries the status, the creation time and the strings under
 * PhotoCollection.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AutoPartsRequest implements Serializable {

    @SerializedName("Id")
    public String Id;

    @SerializedName("DealerId")
    public String DealerId;

    @SerializedName("DealerName")
    public String DealerName;

    @SerializedName("VehicleId")
    public String VehicleId;

    @SerializedName("PartInfo")
    public String PartInfo;

    @SerializedName("Status")
    public RequestState Status;

    @SerializedName("Created")
    public Date Created;

    @SerializedName("PhotoCollection")
    public List<String> photoCollection;

}
