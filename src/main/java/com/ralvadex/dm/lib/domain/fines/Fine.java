/*
 * A fine holds the shared fine-and-fee fields plus a discount, the place and the violation type.
 * It is parcelled by writing the base fields first and then these three, in the same order the
 * Parcel constructor reads them. Its own CREATOR makes unparcelling yield a Fine rather than a
 * BaseFineTax.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Fine extends BaseFineTax {

    @SerializedName("Discount")
    public FineDiscount discount;

    /** АдресНарушения, Например: "56К,+300, г. Смоленск, Смоленская обл." */
    @SerializedName("Place")
    public String place;

    /** Пример: "[Р4.2]" */
    @SerializedName("ViolationType")
    public String violationType;

    public Fine() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also records the class name and accepts a null discount; readParcelable
        // below restores it using FineDiscount's class loader.
        dest.writeParcelable(this.discount, flags);
        dest.writeString(this.place);
        dest.writeString(this.violationType);
    }

    protected Fine(Parcel in) {
        super(in);
        this.discount = in.readParcelable(FineDiscount.class.getClassLoader());
        this.place = in.readString();
        this.violationType = in.readString();
    }

    public static final Parcelable.Creator<Fine> CREATOR = new Parcelable.Creator<Fine>() {
        @Override
        public Fine createFromParcel(Parcel in) {
            return new Fine(in);
        }

        @Override
        public Fine[] newArray(int size) {
            return new Fine[size];
        }
    };
}
