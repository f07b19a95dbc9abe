/*
 * Serializable dealer employee record mapped by Gson, with an Image photo, a title and
 * description, and separate contact fields; Department.staff holds these.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * entity, representing dealer employee
 */
public class Employee implements Serializable {

    private static final long serialVersionUID = 2787890214898098359L;

    @SerializedName("Id")
    public String id;

    @SerializedName("Photo")
    public Image photo;

    @SerializedName("Title")
    public String title;

    @SerializedName("Description")
    public String description;

    @SerializedName("FullName")
    public String fullName;

    @SerializedName("Phone")
    public String phone;

    /**
     * Held under its own JSON key PhoneAdd, separate from phone.
     */
    @SerializedName("PhoneAdd")
    public String phoneAdd;

    @SerializedName("Email")
    public String email;

}
