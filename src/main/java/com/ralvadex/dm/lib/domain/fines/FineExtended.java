/*
 * A fine with the vehicle registration certificate number and the driver licence number added; its
 * parcel form is the full Fine layout followed by these two strings.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FineExtended extends Fine {

    /** Номер свиидетельства РУС */
    @SerializedName("RegCertNumber")
    public String regCertNumber;

    /** Номер вод. удостоверения */
    @SerializedName("DriverLicense")
    public String driverLicense;

    public FineExtended() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must come first so the layout matches the constructor, which lets Fine read its
        // fields before the two strings here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.regCertNumber);
        dest.writeString(this.driverLicense);
    }

    protected FineExtended(Parcel in) {
        super(in);
        this.regCertNumber = in.readString();
        this.driverLicense = in.readString();
    }

    /**
     * Needed so that a parcelled FineExtended comes back as this type with both extra numbers, not
     * as a plain Fine.
     */
    public static final Parcelable.Creator<FineExtended> CREATOR = new Parcelable.Creator<FineExtended>() {
        @Override
        public FineExtended createFromParcel(Parcel in) {
            return new FineExtended(in);
        }

        @Override
        public FineExtended[] newArray(int size) {
            return new FineExtended[size];
        }
    };
}
