/*
 * Discount terms of a fine: whether a discount applies, the last date it is valid and its
 * percentage. They are parcelled in the order flag, date, percent. The object travels inside a
 * Fine through writeParcelable, so its CREATOR is what rebuilds it there.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FineDiscount implements Parcelable {

    /** Есть ли скидка для данного штрафа */
    @SerializedName("HasDiscount")
    public boolean hasDiscount;

    /** Конечный срок действия скидки */
    @SerializedName("LastDate")
    public Date lastDate;

    /** Процент скидки */
    @SerializedName("Persent")
    public float persent;


    public static final Parcelable.Creator<FineDiscount> CREATOR = new Parcelable.Creator<FineDiscount>() {
        @Override
        public FineDiscount createFromParcel(Parcel in) {
            return new FineDiscount(in);
        }

        @Override
        public FineDiscount[] newArray(int size) {
            return new FineDiscount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.hasDiscount ? (byte) 1 : (byte) 0);
        // A null lastDate is written as -1 and is read back as null.
        dest.writeLong(this.lastDate != null ? this.lastDate.getTime() : -1);
        dest.writeFloat(this.persent);
    }

    public FineDiscount() {
    }

    protected FineDiscount(Parcel in) {
        this.hasDiscount = in.readByte() != 0;
        long tmpLastDate = in.readLong();
        this.lastDate = tmpLastDate == -1 ? null : new Date(tmpLastDate);
        this.persent = in.readFloat();
    }
}
