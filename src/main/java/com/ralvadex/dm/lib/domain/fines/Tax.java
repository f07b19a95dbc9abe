/*
 * A fee with no fields beyond the shared base, so its parcel layout is the same as the base one.
 * Its own CREATOR still matters: it makes unparcelling produce a Tax, which TaxExtended builds on.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

public class Tax extends BaseFineTax {

    public Tax() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Tax(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Tax> CREATOR = new Parcelable.Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
}
