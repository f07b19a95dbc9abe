/*
 * Dealer service worker listed in Dealer.masters, with separate first, middle and last names, a
 * photo, an integer rating and contact fields. MasterList wraps a list of them.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * entity, representing dealer service workers
 */
public class Master implements Serializable {

    private static final long serialVersionUID = -6717756836433999642L;

    @SerializedName("MasterId")
    public String id;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("MiddleName")
    public String middleName;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("Photo")
    public Image photo;

    @SerializedName("Rating")
    public int rating;

    @SerializedName("Description")
    public String description;

    @SerializedName("Title")
    public String title;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("PhoneAdd")
    public String phoneAdd;

    /**
     * Capitalized, unlike the other fields; the JSON key is Email either way.
     */
    @SerializedName("Email")
    public String Email;


    // Specific list class
    public static class MasterList {

        /**
         * The wrapped list, exposed directly.
         */
        public List<Master> list;

        /**
         * Keeps the given list reference without copying it.
         */
        public MasterList(List<Master> list) {
            this.list = list;
        }

    }

}
