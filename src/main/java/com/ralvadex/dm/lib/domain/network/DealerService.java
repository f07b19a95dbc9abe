/*
 * DealerService is a Gson-mapped dealer service with an id and a name, plus a named list type for
 * whole responses.
 */
package com.ralvadex.dm.lib.domain.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dealer service object from server API
 */
public class DealerService implements Serializable {
    @SerializedName("DealerServiceId")
    public String serviceId;
    @SerializedName("Name")
    public String name;

    /**
     * A named subclass gives Gson a concrete element type, which ArrayList<DealerService> alone
     * cannot carry at runtime because of erasure.
     */
    public static class List extends ArrayList<DealerService> {
    }
}
