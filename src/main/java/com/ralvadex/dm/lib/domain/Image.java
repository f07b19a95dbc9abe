/*
 * Image reference mapped by Gson, with a relative and an absolute URL, an id and an aspect ratio
 * read from the AcpectRatio key; the one-argument constructor builds the URL itself from the image
 * id.
 */
package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.DmApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * entity, representing image and links to it's downscaled versions
 */
public class Image implements Serializable {

    private static final long serialVersionUID = -4726206495520884210L;

    private static final String IMAGE_URL_FORMAT = "%s/services/image/%s";

    @SerializedName("Url")
    public String url;

    @SerializedName("Id")
    public String Id;

    @SerializedName("AbsoluteUrl")
    public String absoluteUrl;

    @SerializedName("AcpectRatio")
    public double acpectRation;

    /**
     * Used when Gson fills the fields from JSON.
     */
    public Image(){};

    public Image(String id){
        Id = id;
        url = getImageUrl(id);
    }

    private String getImageUrl(String id) {
        // Base URL B and id 7 give B/services/image/7; needs DmApplication and its API client to
        // be available.
        return String.format(IMAGE_URL_FORMAT, DmApplication.getInstance().getApiClient().getBaseUrl(), id);
    }

}
