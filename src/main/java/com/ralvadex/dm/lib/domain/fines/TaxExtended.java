/*
 * A fee that adds an INN string, written after the base fields and read back from the same
 * position by the Parcel constructor.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaxExtended extends Tax {

    @SerializedName("Inn")
    public String inn;

    public TaxExtended() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first; swapping the order would make the constructor read the
        // INN from the wrong place.
        super.writeToParcel(dest, flags);
        dest.writeString(this.inn);
    }

    protected TaxExtended(Parcel in) {
        super(in);
        this.inn = in.readString();
    }

    public static final Parcelable.Creator<TaxExtended> CREATOR = new Parcelable.Creator<TaxExtended>() {
        @Override
        public TaxExtended createFromParcel(Parcel in) {
            return new TaxExtended(in);
        }

        @Override
        public TaxExtended[] newArray(int size) {
            return new TaxExtended[size];
        }
    };
}
