/*
 * View model for a chat message that carries a special ability, turning the fields of its
 * specialAbility into display values for a chat card. Each getter reads
 * getMessage().specialAbility afresh, so that object must be non-null. Most getters return null
 * when the field they need is absent, which lets a layout hide the matching row. Dates use a
 * shared day.month.year formatter, and time slots use the zone given by the ability's UTC offset.
 * Brand lists are joined with commas, offer text is parsed from HTML, and numbers are turned into
 * plain strings, some with localized units.
 */
package com.ralvadex.dm.lib.profile.chat;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.domain.chat.SpecialAbility;
import com.ralvadex.dm.lib.profile.ChatMessageViewModel;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SpecialAbilityMessage extends ChatMessageViewModel {

    /**
     * Two-digit day and month and four-digit year, in the default locale captured when the class
     * loads.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private static final SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public SpecialAbilityMessage(ChatMessage m, Context c) {super(m, c);}

    /**
     * The card's title, named by the special ability type (1 test drive to 10 callback, the types
     * the chat list names); an unknown type gives null.
     */
    public String getTitle() {
        switch (getMessage().specialAbility.type) {
            case 1:
                return getContext().getString(R.string.ChatService_TitleTestDrive);
            case 2:
                return getContext().getString(R.string.ChatService_TitleSO);
            case 3:
                return getContext().getString(R.string.ChatService_TitleTO);
            case 4:
                return getContext().getString(R.string.ChatService_TitleContacts);
            case 5:
                return getContext().getString(R.string.ChatService_TitleOffer);
            case 6:
                return getContext().getString(R.string.ChatService_TitleCatalog);
            case 7:
                return getContext().getString(R.string.ChatService_TitleInsurance);
            case 8:
                return getContext().getString(R.string.ChatService_TitleCredit);
            case 9:
                return getContext().getString(R.string.ChatService_TitleAutoParts);
            case 10:
                return getContext().getString(R.string.ChatService_TitleCallback);
            default:
                return null;
        }
    }

    /**
     * The maintenance card names the planned maintenance; without one it falls back to the title.
     */
    public String getSubtitleText() {
        String name = getMaintenanceName();
        return name != null ? name : getTitle();
    }

    public String getBrandName() {
        Brand b = getMessage().specialAbility.brand;
        return b != null ? b.name : null;
    }

    public String getModelName() {
        CarModel m = getMessage().specialAbility.model;
        return m != null ? m.name : null;
    }

    public String getDealerName() {
        Dealer d = getMessage().specialAbility.dealer;
        return d != null ? d.name : null;
    }

    public String getDateText() {
        // Only the start time's calendar date is shown here; the hours come from getTimeSlotText.
        Date d = getMessage().specialAbility.time;
        return d == null ? null : dateFormat.format(d);
    }

    public String getTimeSlotText() {
        TimeSlot ts = getTimeSlot();
        // The slot is formatted in the zone AppUtils builds from the ability's utcDiff offset.
        return ts == null ? null : DealerUtils.formatTimeSlotTime(ts, AppUtils.getTimeZoneByOffset(getMessage().specialAbility.utcDiff));
    }

    public TimeSlot getTimeSlot() {
        // Only the start time decides whether a slot exists; endTime is passed as it is, even when
        // null.
        return getMessage().specialAbility.time != null ? new TimeSlot(getMessage().specialAbility.time, getMessage().specialAbility.endTime) : null;
    }

    public String getProblemDescription() {
        return getMessage().specialAbility.problemDescription;
    }

    public String getMaintenanceName() {
        SpecialAbility.Maintenance m = getMaintenance();
        return m == null ? null : m.name;
    }

    public SpecialAbility.Maintenance getMaintenance() {
        return getMessage().specialAbility.maintenance;
    }

    public String getBrandNames() {
        List<Brand> brandList = getMessage().specialAbility.brands;
        String brands = null;
        // A null or empty list gives null, not an empty string; brands A, B and C give "A, B, C",
        // with the separator added after every name but the last.
        if (brandList != null && !brandList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < brandList.size(); i++) {
                sb.append(brandList.get(i).name);
                if (i < brandList.size() - 1) sb.append(", ");
            }
            brands = sb.toString();
        }
        return brands;
    }

    public Spanned getSpecialOfferTitle() {
        SpecialAbility.SpecialOffer o = getMessage().specialAbility.specialOffer;
        // Offer title and description arrive as HTML and come back as styled text; with no offer
        // attached, both give null.
        return o == null ? null : Html.fromHtml(o.title);
    }

    public Spanned getSpecialOfferDescription() {
        SpecialAbility.SpecialOffer o = getMessage().specialAbility.specialOffer;
        return o == null ? null : Html.fromHtml(o.description );
    }

    public String getSpecialOfferId() {
        SpecialAbility.SpecialOffer o = getMessage().specialAbility.specialOffer;
        return o == null ? null : o.id;
    }

    public String getUsedCarText() {
        // Never null: the localized yes or no string, chosen by the primitive isUsedCar flag.
        return isUsedCar() ? getContext().getString(R.string.Dialog_Yes) : getContext().getString(R.string.Dialog_No);
    }

    public boolean isUsedCar() {
        return getMessage().specialAbility.isUsedCar;
    }

    public String getPriceFromText() {
        Integer priceFrom = getPriceFrom();
        // Plain decimal with no grouping, so 1500000 gives "1500000"; a missing price gives null.
        return priceFrom == null ? null : String.valueOf(priceFrom);
    }

    public Integer getPriceFrom() {
        return getMessage().specialAbility.priceFrom;
    }

    public String getInsuranceName() {
        return getMessage().specialAbility.insuranceName;
    }

    public String getFirstInstallmentText() {
        Integer firstInstallment = getFirstInstallment();
        // Same formatting as the price: a missing value gives null, otherwise the plain decimal
        // number.
        return firstInstallment == null ? null : String.valueOf(firstInstallment);
    }

    public Integer getFirstInstallment() {
        return getMessage().specialAbility.firstInstallment;
    }

    public String getCreditPeriodText() {
        Integer creditPeriod = getCreditPeriod();
        // Appends the localized month word after a space, so 36 gives "36 " followed by that word.
        return creditPeriod == null ? null : creditPeriod + " " + getContext().getString(R.string.CreditMonth);
    }

    public Integer getCreditPeriod() {
        return getMessage().specialAbility.creditPeriod;
    }

    public Dealer getDealer() {
        return getMessage().specialAbility.dealer;
    }

    public OrderedDepartment getDepartment() {
        return getMessage().specialAbility.department;
    }

    public String getDepartmentName() {
        // A missing department gives null instead of a name.
        return getDepartment() == null ? null : getDepartment().name;
    }

    public Brand getBrand() {
        return getMessage().specialAbility.brand;
    }

    public CarModel getModel() {
        return getMessage().specialAbility.model;
    }

    public UserVehicle getVehicle() {
        return getMessage().specialAbility.vehicle;
    }

    public String getVehicleName() {
        UserVehicle v = getVehicle();
        String name = null;
        // A null vehicle or model gives null. Brand B with model M gives "B M". A missing brand
        // name leaves a leading space, as in " M". A model with neither name gives an empty
        // string.
        if (v != null && v.model != null) {
            name = "";
            if ((getMessage().specialAbility.vehicle.model.brand != null) && (getMessage().specialAbility.vehicle.model.brand.name != null)) {
                name = name + getMessage().specialAbility.vehicle.model.brand.name;
            }
            if (getMessage().specialAbility.vehicle.model.name != null) {
                name = name + " " + getMessage().specialAbility.vehicle.model.name;
            }
        }
        return name;
    }

    public String getModelText() {
        // Shows the user's vehicle brand and model, not getModelName, which reads the ability's
        // own model field.
        return getVehicleName();
    }

    public String getYearText() {
        UserVehicle v = getVehicle();
        // A vehicle without a year gives null; otherwise the year is written as a plain number.
        return v == null || v.year == null ? null : String.valueOf(v.year);
    }

    /**
     * A mileage of 0 means none was entered, so the row is hidden.
     */
    public String getMileageText() {
        UserVehicle v = getVehicle();
        return v == null || v.mileage == 0 ? null : getContext().getString(R.string.ChatService_MileageValue, v.mileage);
    }

    public String getPlateText() {
        UserVehicle v = getVehicle();
        // An empty registration number is treated like a missing one, so the plate row can be
        // hidden.
        return v == null || v.regNumber == null || v.regNumber.isEmpty() ? null : v.regNumber;
    }

    public String getTestDriveCarName() {
        TestDriveCar car = getTestDriveCar();
        return car == null ? null : car.name;
    }

    public TestDriveCar getTestDriveCar() {
        return getMessage().specialAbility.testDriveCar;
    }

    public InsuranceType getInsuranceType() {
        // Never null: a new InsuranceType is built on each call, copying name and value even when
        // both are null.
        InsuranceType type = new InsuranceType();
        type.name = getMessage().specialAbility.insuranceName;
        type.value = getMessage().specialAbility.insuranceType;
        return type;
    }

    public String getVin() {
        return getMessage().specialAbility.vin;
    }

    public String getAutoPartsDescription() {
        return getMessage().specialAbility.autoPartsDescription;
    }
}
