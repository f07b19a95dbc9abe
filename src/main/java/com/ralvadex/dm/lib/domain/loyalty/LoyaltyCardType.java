/*
 * Describes a loyalty card type, with decodeType holding one of the integer codes declared below,
 * from NONE (0) to EAN8 (4).
 */
package com.ralvadex.dm.lib.domain.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyCardType implements Serializable {
    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Description")
    public String description;

    @SerializedName("ImageId")
    public String imageId;

    /**
     * Starts as NONE, so an object constructed without setting this reports code 0.
     */
    @SerializedName("DecodeType")
    public int decodeType = NONE;

    public static int NONE = 0;
    public static int EAN13 = 1;
    public static int QR = 2;
    public static int EAN128 = 3;
    public static int EAN8 = 4;
}
