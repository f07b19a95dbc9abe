/*
 * Insurance type with an Integer value and a name. A shared NULL sentinel has value -1, and
 * equality goes by value alone.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * entity, representing insurance type
 */
public class InsuranceType implements Serializable {

    /**
     * isNULL checks identity against this instance, so a separate type with value -1 is not
     * treated as NULL.
     */
    public static InsuranceType NULL = new InsuranceType();

    static {
        // Runs once at class load, right after NULL is created, giving the sentinel a non-null
        // value for equals.
        NULL.value = -1;
    }

    @SerializedName("Value")
    public Integer value;

    @SerializedName("Name")
    public String name;

    public boolean isNULL() {
        return this == NULL;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof InsuranceType) {
                // Compares Integer values, so the argument's value must be non-null; two types
                // with equal values but different names are equal.
                result = ((InsuranceType) o).value.equals(value);
            }
        }

        return result;
    }

    // Specific Insurance types list class
    public static class InsuranceTypesList {

        public List<InsuranceType> list;

        /**
         * Keeps the given list reference without copying it.
         */
        public InsuranceTypesList(List<InsuranceType> list) {
            this.list = list;
        }

    }
}
