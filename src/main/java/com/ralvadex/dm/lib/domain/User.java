/*
 * Gson-mapped user profile: login and password fields, names, contacts, dealer and dealer network,
 * card and membership status, documents, city, birth date, profile fill percentage and a photo
 * bitmap.
 */
package com.ralvadex.dm.lib.domain;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized users readable while the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = 20162359367825689L;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("EMail")
    public String email;

    @SerializedName("Password")
    public String password;

    @SerializedName("PasswordClient")
    public String passwordClient;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("DealerNetworkId")
    public String dealerNetworkId;

    @SerializedName("Dealer")
    public Dealer dealer;

    @SerializedName("TokenUrl")
    public String tokenUrl;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("CardNumber")
    public String cardNumber;

    @SerializedName("MembershipStatus")
    public UserMembershipStatus userMembershipStatus;

    @SerializedName("NeedUpdateMileage")
    public boolean needUpdateMileage;

    @SerializedName("Inn")
    public String inn;

    @SerializedName("DriverLicense")
    public String driverLicense;

    /**
     * Same FillPercent key that UserRating maps to its rating field.
     */
    @SerializedName("FillPercent")
    public int fillPercent;

    @SerializedName("LoginClient")
    public String loginClient;

    /**
     * Boxed Boolean, so it is null when the key is absent.
     */
    @SerializedName("Sex")
    public Boolean sex;

    @SerializedName("BirthDate")
    public Date birthDate;

    @SerializedName("City")
    public City city;

    @SerializedName("NewPhone")
    public String newPhone;

    @SerializedName("Photo")
    public Bitmap photo;

}
