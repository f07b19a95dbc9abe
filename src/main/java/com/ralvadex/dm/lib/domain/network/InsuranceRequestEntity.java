/*
 * InsuranceRequestEntity is the body sent to create an insurance request. Its fields are
 * serialized under the server's names.
 */
package com.ralvadex.dm.lib.domain.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entity object on server to create new insurance request
 */
public class InsuranceRequestEntity implements Serializable {
    /**
     * Sent as the server's InsuranceType value.
     */
    @SerializedName("InsuranceType")
    public int code;
    @SerializedName("DealerId")
    public String dealerId;
    @SerializedName("BrandId")
    public String brandId;
    /**
     * The constructor keeps the caller's list reference as given, so later changes to that list
     * show up in this entity.
     */
    @SerializedName("PhotoCollection")
    public List<String> photoCollection;

    public InsuranceRequestEntity(int code, String dealerId, String brandId, List<String> photoCollection) {
        this.code = code;
        this.dealerId = dealerId;
        this.brandId = brandId;
        this.photoCollection = photoCollection;
    }


}
