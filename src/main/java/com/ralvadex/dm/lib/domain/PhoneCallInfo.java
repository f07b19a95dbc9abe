/*
 * Describes a phone call tied to one object: its id, the kind of object it is and the number
 * called.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class PhoneCallInfo {

    /**
     * Object type codes 1 to 7 for the type field; they are static but not final, so any code
     * could reassign them.
     */
    public static int DEALER = 1;
    public static int NEWS = 2;
    public static int ACTION = 3;
    public static int PERSONALDEAL = 4;
    public static int STOCKCAR = 5;
    public static int STOCKUSEDCAR = 6;
    public static int STOCK_ACCESSORY = 7;

    @SerializedName("ObjectId")
    public String objectId;
    @SerializedName("ObjectType")
    public int type;
    @SerializedName("Phone")
    public String phone;
}
