/*
 * Gson-mapped insurance request record with type code, request status, brand and dealer ids and
 * names, and a list of photo strings.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entity that represents insurance item in RESTful services
 */
public class InsuranceEntity implements Serializable {

    @SerializedName("Id")
    public String id;

    public String insuranceTypeName; // this is not actually from the serialization

    @SerializedName("InsuranceType")
    public int insuranceType;

    /**
     * The JSON key is Status, while the field is named state.
     */
    @SerializedName("Status")
    public RequestState state;

    @SerializedName("BrandName")
    public String brandName;

    @SerializedName("BrandId")
    public String brandId;

    @SerializedName("DealerId")
    public String dealerId;

    @SerializedName("DealerName")
    public String dealerName;

    @SerializedName("PhotoCollection")
    public List<String> photoCollection;
}
