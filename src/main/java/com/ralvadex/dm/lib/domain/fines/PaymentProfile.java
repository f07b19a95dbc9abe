/*
 * Personal and document data of one payment profile, read from JSON. equals and hashCode use the
 * id alone, while sorting uses the name built by getFIO.
 */
package com.ralvadex.dm.lib.domain.fines;

import com.ralvadex.dm.lib.sys.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class PaymentProfile {

    /**
     * Orders profiles by the getFIO string with String.compareTo, which is case-sensitive, so last
     * name decides first and then first and middle names.
     */
    public static Comparator<PaymentProfile> COMPARE_BY_NAME =
            (o1, o2) -> o1.getFIO().compareTo(o2.getFIO());


    /** Идентификатор всего блока данных */
    @SerializedName("Id")
    public String id;

    /** Имя */
    @SerializedName("FirstName")
    public String firstName;

    /** Отчество */
    @SerializedName("MiddleName")
    public String middleName;

    /** Фамилия */
    @SerializedName("LastName")
    public String lastName;

    /** Серия и номер ВУ */
    @SerializedName("DrivingLicence")
    public String drivingLicence;

    /** Номер свиидетельства РУС */
    @SerializedName("RegCertNumber")
    public String regCertNumber;

    /** ИНН */
    @SerializedName("Inn")
    public String inn;

    /** Адрес */
    @SerializedName("Address")
    public String address;


    /**
     * Joins last, first and middle name with single spaces, each part passed through
     * AppUtils.nullToEmpty; for example "Petrov", "Ivan", "Sergeevich" gives "Petrov Ivan
     * Sergeevich".
     */
    public String getFIO() {
        return String.format("%s %s %s",
                AppUtils.nullToEmpty(lastName),
                AppUtils.nullToEmpty(firstName),
                AppUtils.nullToEmpty(middleName));
    }

    public String getFI() {
        return String.format("%s %s",
                AppUtils.nullToEmpty(lastName),
                AppUtils.nullToEmpty(firstName));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a PaymentProfile, even with
        // the same id.
        if (o == null || getClass() != o.getClass()) return false;

        PaymentProfile that = (PaymentProfile) o;

        // Two profiles with the same id are equal whatever their names, and two null ids also
        // count as equal.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
