/*
 * Envelope for a search result, generic over fines or fees, that pairs the result list with a flag
 * telling whether an extended search ran.
 */
package com.ralvadex.dm.lib.domain.fines;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FinesTaxesWrapper<T extends BaseFineTax> {

    /** Признак того, что проводился расширенный поиск */
    @SerializedName("ExternalSearchPerformed")
    public boolean externalSearchPerformed;

    /** Результат */
    @SerializedName("Result")
    public List<T> objectList;


    /**
     * Each call returns a new wrapper holding a mutable empty list, with the flag set to false.
     */
    public static <T extends BaseFineTax> FinesTaxesWrapper<T> getEmpty() {
        FinesTaxesWrapper<T> wrapper = new FinesTaxesWrapper<>();
        wrapper.externalSearchPerformed = false;
        wrapper.objectList = new ArrayList<>();
        return wrapper;
    }
}
