/*
 * Holds one fine or fee, read from JSON through the Gson field names, and passes it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order. Subclasses call these first and then append their own fields. Dates travel as
 * epoch milliseconds and status travels as its enum ordinal, with -1 standing for null in both
 * cases.
 */
package com.ralvadex.dm.lib.domain.fines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BaseFineTax implements Parcelable {

    /** Строковый идентификатор штрафа или налога в ерц ведомости */
    @SerializedName("Id")
    public String id;

    /** НомерТекстПоДругому, Номер штрафа либо наименование пошлины */
    @SerializedName("Name")
    public String name;

    /** Сумма штрафа или пошлины */
    @SerializedName("Amount")
    public double amount;

    /** Сумма штрафа или пошлины с комиссией за оплату */
    @SerializedName("AmountWithFee")
    public double amountWithFee;

    /** Дата выставления штрафа или пошлины */
    @SerializedName("DateBill")
    public Date dateBill;

    /** Действителен до */
    @SerializedName("ValidUntil")
    public Date validUntil;

    /** Наименование органа, выставившего штраф */
    @SerializedName("Authority")
    public String authority;

    /** Статус оплаты */
    @SerializedName("Status")
    public Status status;

    /**
     * True only for AVAILABLE_NOT_PAYED, whose JSON code is "1"; a null status, an unavailable,
     * in-progress or paid one all give false.
     */
    public boolean canBePaid() {
        return this.status == Status.AVAILABLE_NOT_PAYED;
    }

    /**
     * Gson maps the JSON codes "1" to "4" onto these constants, but the parcel stores the ordinal,
     * so PAYED arrives as "4" yet is parcelled as 3; the writing and reading sides must share the
     * same constant order.
     */
    public enum Status {
        @SerializedName("1")
        AVAILABLE_NOT_PAYED,

        @SerializedName("2")
        NOT_AVAILABLE_NOT_PAYED,

        @SerializedName("3")
        IN_PROGRESS,

        @SerializedName("4")
        PAYED
    }

    public static final Parcelable.Creator<BaseFineTax> CREATOR = new Parcelable.Creator<BaseFineTax>() {
        @Override
        public BaseFineTax createFromParcel(Parcel in) {
            return new BaseFineTax(in);
        }

        @Override
        public BaseFineTax[] newArray(int size) {
            return new BaseFineTax[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.amountWithFee);
        // A null date is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(this.dateBill != null ? this.dateBill.getTime() : -1);
        dest.writeLong(this.validUntil != null ? this.validUntil.getTime() : -1);
        dest.writeString(this.authority);
        // Writes the ordinal, not the JSON code: AVAILABLE_NOT_PAYED writes 0 and PAYED writes 3.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public BaseFineTax() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; subclass constructors call this first and
     * then read their own fields.
     */
    protected BaseFineTax(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.amount = in.readDouble();
        this.amountWithFee = in.readDouble();
        long tmpDateBill = in.readLong();
        this.dateBill = tmpDateBill == -1 ? null : new Date(tmpDateBill);
        long tmpValidUntil = in.readLong();
        this.validUntil = tmpValidUntil == -1 ? null : new Date(tmpValidUntil);
        this.authority = in.readString();
        int tmpStatus = in.readInt();
        // Indexes values() by the stored ordinal, so it depends on the constant order being the
        // same as when the parcel was written.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }
}
