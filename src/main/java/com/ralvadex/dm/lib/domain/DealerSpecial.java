/*
 * Special offer from a dealer that adds call contacts and a common phone to Special. Two instances
 * are equal only when they are the same class and their specialId matches, and hashCode agrees
 * with that.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * entity, representing dealers specials
 */
public class DealerSpecial extends Special {

    private static final long serialVersionUID = 2347173044877217335L;

    @SerializedName("CallContacts")
    public List<DealerContact> callContacts;

    @Override
    public List<DealerContact> getContacts() {
        // Returns the Gson-filled list itself, which is null when the JSON has no CallContacts.
        return callContacts;
    }

    @SerializedName("PhoneCommon")
    public String commonPhone;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DealerSpecial that = (DealerSpecial) o;

        // Only specialId is compared, so it must be non-null on this instance.
        return specialId.equals(that.specialId);
    }

    @Override
    public int hashCode() {
        return specialId.hashCode();
    }

}
