/*
 * Gson-mapped legal entity of a dealer, holding its name, identifying codes, account number,
 * emails and an API key, each as a plain string.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealerLegal implements Serializable {

    @SerializedName("LegalId")
    public String LegalId;
    @SerializedName("Name")
    public String Name;
    @SerializedName("BIK")
    public String BIK;
    @SerializedName("INN")
    public String INN;
    @SerializedName("AccountNumber")
    public String AccountNumber;
    @SerializedName("Emails")
    public String Emails;
    @SerializedName("ApiKey")
    public String ApiKey;
}
