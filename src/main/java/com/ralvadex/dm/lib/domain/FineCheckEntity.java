/*
 * Data for a fine check: session id, registration certificate and plate numbers, and the captcha
 * id, image URL and typed word. It also holds a list of FineDetail entries and a validation error
 * text, all as strings except the list.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class FineCheckEntity implements Serializable {

    @SerializedName("SessionId")
    public String SessionId;

    @SerializedName("RegCertNumber")
    public String RegCertNumber;

    @SerializedName("LicensePlateNumber")
    public String LicensePlateNumber;

    @SerializedName("CaptchaSid")
    public String CaptchaSid;

    @SerializedName("CaptchaUrl")
    public String CaptchaUrl;

    @SerializedName("CaptchaWord")
    public String CaptchaWord;

    @SerializedName("FineDetails")
    public List<FineDetail> FineDetails;

    @SerializedName("ValidationError")
    public String ValidationError;

}
