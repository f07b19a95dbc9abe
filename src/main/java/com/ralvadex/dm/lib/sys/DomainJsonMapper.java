/*
 * Converts between the app's domain objects and the server's JSON, in both directions, and adds a
 * few helpers for dates, colours, comma-joined strings and a bundled asset. The parse methods for
 * domain types each read one JSONObject and build a new object. They call one another for nested
 * values: parseUser reaches parseDealer, which in turn calls parseAddress, parseCity, parseMaster,
 * parseWorkDay, parseDepartment and parseImage. The write methods fill a JSONObject supplied by
 * the caller with keys that the matching parser reads, and they recurse in the same way, so
 * written objects can be parsed back. Dates travel as "/Date(millis)/" strings through formatDate
 * and parseDate. The only state shared between calls is one static Gson instance, used for the
 * nested request settings in the server config.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.ralvadex.dm.lib.domain.Address;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerContact;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.Department;
import com.ralvadex.dm.lib.domain.Employee;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.IndicatorItem;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.domain.RoadAssist;
import com.ralvadex.dm.lib.domain.ServerConfig;
import com.ralvadex.dm.lib.domain.ServiceDetail;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.ServiceSettings;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserMembershipStatus;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.WorkDay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static methods, so nothing needs constructing. Apart from the gson field, the methods
 * share no state, so they can be called in any order.
 */
public class DomainJsonMapper {

    /**
     * One Gson instance, reused by parseServerConfig to map the requestsSettings string onto
     * ServiceSettings instead of building a new mapper on each call.
     */
    private static com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Street and Building are assigned only when the key exists and is not JSON null; otherwise
     * the fields keep whatever the new Address holds. The coordinates fall back to 0 when missing
     * or not numeric, so a missing position reads as (0, 0). A City value that is not an object
     * makes getJSONObject throw JSONException, which aborts the whole address.
     */
    public static Address parseAddress(JSONObject jsonObject) throws JSONException {
        Address address = new Address();
        if (jsonObject.has("Street") && !jsonObject.isNull("Street")) {
            address.street = jsonObject.optString("Street", "");
        }

        if (jsonObject.has("Building") && !jsonObject.isNull("Building")) {
            address.building = jsonObject.optString("Building", "");
        }

        address.lon = jsonObject.optDouble("Longitude", 0);
        address.lat = jsonObject.optDouble("Latitude", 0);

        if (jsonObject.has("City") && !jsonObject.isNull("City")) {
            address.city = parseCity(jsonObject.getJSONObject("City"));
        }

        return address;
    }

    /**
     * Id and Name fall back to an empty string when absent. The thumbnail is parsed only when
     * Thumbnail holds a non-null value, and getJSONObject throws JSONException if that value is
     * not an object.
     */
    public static Brand parseBrand(JSONObject jsonObject) throws JSONException {
        Brand brand = new Brand();

        brand.id = jsonObject.optString("Id", "");
        brand.name = jsonObject.optString("Name", "");

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            brand.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        return brand;
    }

    /**
     * The nested brand goes through parseBrand, which may parse its own thumbnail, so one model
     * can carry two images: its own Image and the brand's Thumbnail.
     */
    public static CarModel parseCarModel(JSONObject jsonObject) throws JSONException {
        CarModel carModel = new CarModel();

        carModel.id = jsonObject.optString("Id", "");
        carModel.name = jsonObject.optString("Name", "");

        if (jsonObject.has("Code") && !jsonObject.isNull("Code")) {
            carModel.code = jsonObject.optString("Code", "");
        }

        if (jsonObject.has("Brand") && !jsonObject.isNull("Brand")) {
            carModel.brand = parseBrand(jsonObject.getJSONObject("Brand"));
        }

        if (jsonObject.has("Image") && !jsonObject.isNull("Image")) {
            carModel.image = parseImage(jsonObject.getJSONObject("Image"));
        }

        return carModel;
    }

    /**
     * Id and CountryId always get a value, empty when absent, while Name and CountryName are set
     * only for a present, non-null key. writeCity writes the same four keys back.
     */
    public static City parseCity(JSONObject jsonObject) throws JSONException {
        City city = new City();

        city.id = jsonObject.optString("Id", "");
        if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
            city.name = jsonObject.optString("Name", "");
        }
        city.countryId = jsonObject.optString("CountryId", "");
        if (jsonObject.has("CountryName") && !jsonObject.isNull("CountryName")) {
            city.countryName = jsonObject.optString("CountryName", "");
        }

        return city;
    }

    /**
     * Builds a dealer from flat fields and up to eight nested collections. Each optional key is
     * checked with has and isNull first, so an absent or null key leaves the field unassigned
     * rather than filling it with a fallback. The -1 and false fallbacks of optInt and optBoolean
     * therefore apply only when the key is present but its value cannot be read as a number or
     * boolean.
     */
    public static Dealer parseDealer(JSONObject jsonObject) throws JSONException {
        Dealer dealer = new Dealer();
        dealer.dealerId = jsonObject.optString("DealerId", "");

        if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
            dealer.name = jsonObject.optString("Name", "");
        }

        if (jsonObject.has("Web") && !jsonObject.isNull("Web")) {
            dealer.site = jsonObject.optString("Web", "");
        }

        if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
            dealer.description = jsonObject.optString("Description", "");
        }

        // A count sent as 3.9 is truncated by optInt to 3; a value such as "abc" gives -1.
        if (jsonObject.has("SpecialsCount") && !jsonObject.isNull("SpecialsCount")) {
            dealer.specialsCount = jsonObject.optInt("SpecialsCount", -1);
        }

        if (jsonObject.has("UtcDiff") && !jsonObject.isNull("UtcDiff")) {
            dealer.utcDiff = jsonObject.optInt("UtcDiff", -1);
        }

        if (jsonObject.has("IsService") && !jsonObject.isNull("IsService")) {
            dealer.isService = jsonObject.optBoolean("IsService", false);
        }

        if (jsonObject.has("IsSales") && !jsonObject.isNull("IsSales")) {
            dealer.isSales = jsonObject.optBoolean("IsSales", false);
        }

        if (jsonObject.has("Address") && !jsonObject.isNull("Address")) {
            dealer.address = parseAddress(jsonObject.getJSONObject("Address"));
        }

        if (jsonObject.has("City") && !jsonObject.isNull("City")) {
            dealer.city = parseCity(jsonObject.getJSONObject("City"));
        }

        // Phones is a plain array of strings. parseStringList drops JSON null entries, so the list
        // can be shorter than the array.
        if (jsonObject.has("Phones") && !jsonObject.isNull("Phones")) {
            dealer.phones = parseStringList(jsonObject.getJSONArray("Phones"));
        }

        // Each collection is created only when its key is present. A dealer without Masters keeps
        // an unassigned field, while an empty JSON array gives an empty list. An element that is
        // not an object makes getJSONObject throw, which abandons the whole dealer.
        if (jsonObject.has("Masters") && !jsonObject.isNull("Masters")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Masters");
            dealer.masters = new ArrayList<Master>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.masters.add(parseMaster(jsonArray.getJSONObject(i)));
            }
        }

        if (jsonObject.has("Gallery") && !jsonObject.isNull("Gallery")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Gallery");
            dealer.gallery = new ArrayList<Image>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.gallery.add(parseImage(jsonArray.getJSONObject(i)));
            }
        }

        if (jsonObject.has("Brands") && !jsonObject.isNull("Brands")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Brands");
            dealer.brands = new ArrayList<Brand>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.brands.add(parseBrand(jsonArray.getJSONObject(i)));
            }
        }

        // WorkDays and ServiceWorkDays share one element format and parser but are kept in
        // separate lists. Array order is preserved and no sorting by day takes place.
        if (jsonObject.has("WorkDays") && !jsonObject.isNull("WorkDays")) {
            JSONArray jsonArray = jsonObject.getJSONArray("WorkDays");
            dealer.workDays = new ArrayList<WorkDay>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.workDays.add(parseWorkDay(jsonArray.getJSONObject(i)));
            }
        }

        if (jsonObject.has("ServiceWorkDays") && !jsonObject.isNull("ServiceWorkDays")) {
            JSONArray jsonArray = jsonObject.getJSONArray("ServiceWorkDays");
            dealer.serviceWorkDays = new ArrayList<WorkDay>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.serviceWorkDays.add(parseWorkDay(jsonArray.getJSONObject(i)));
            }
        }

        // Departments nest one level further, because each department parses its own Staff array
        // through parseEmployee.
        if (jsonObject.has("Departments") && !jsonObject.isNull("Departments")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Departments");
            dealer.departments = new ArrayList<Department>();

            for (int i = 0; i < jsonArray.length(); i++) {
                dealer.departments.add(parseDepartment(jsonArray.getJSONObject(i)));
            }
        }

        return dealer;
    }

    /**
     * Every key uses a fallback instead of a guard, so an empty object yields empty URLs and an
     * aspect ratio of 0. The key and field names keep their spelling as shown. writeImage uses the
     * same key, which keeps the two methods in step.
     */
    public static Image parseImage(JSONObject jsonObject) throws JSONException {
        Image image = new Image();
        image.url = jsonObject.optString("Url", "");
        image.absoluteUrl = jsonObject.optString("AbsoluteUrl", "");
        image.acpectRation = jsonObject.optDouble("AcpectRatio", 0);
        return image;
    }

    /**
     * The identifier comes from MasterId rather than Id. Rating falls back to -1 only when it is
     * present but not numeric; an absent rating leaves the field unassigned. Email is read here,
     * but writeMaster does not write it.
     */
    public static Master parseMaster(JSONObject jsonObject) throws JSONException {
        Master master = new Master();

        master.id = jsonObject.optString("MasterId", "");

        if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
            master.description = jsonObject.optString("Description", "");
        }

        if (jsonObject.has("FirstName") && !jsonObject.isNull("FirstName")) {
            master.firstName = jsonObject.optString("FirstName", "");
        }

        if (jsonObject.has("MiddleName") && !jsonObject.isNull("MiddleName")) {
            master.middleName = jsonObject.optString("MiddleName", "");
        }

        if (jsonObject.has("LastName") && !jsonObject.isNull("LastName")) {
            master.lastName = jsonObject.optString("LastName", "");
        }

        if (jsonObject.has("Title") && !jsonObject.isNull("Title")) {
            master.title = jsonObject.optString("Title", "");
        }

        if (jsonObject.has("Phone") && !jsonObject.isNull("Phone")) {
            master.phone = jsonObject.optString("Phone", "");
        }

        if (jsonObject.has("PhoneAdd") && !jsonObject.isNull("PhoneAdd")) {
            master.phoneAdd = jsonObject.optString("PhoneAdd", "");
        }

        if (jsonObject.has("Email") && !jsonObject.isNull("Email")) {
            master.Email = jsonObject.optString("Email", "");
        }

        if (jsonObject.has("Rating") && !jsonObject.isNull("Rating")) {
            master.rating = jsonObject.optInt("Rating", -1);
        }

        if (jsonObject.has("Photo") && !jsonObject.isNull("Photo")) {
            master.photo = parseImage(jsonObject.getJSONObject("Photo"));
        }

        return master;
    }

    /**
     * Counts fall back to 0 and text fields to empty strings; the like flag and the date are set
     * only when present. The date must be a "/Date(...)/" string, because parseDate throws an
     * unchecked exception for other formats and that exception leaves this method.
     */
    public static News parseNews(JSONObject jsonObject) throws JSONException, java.text.ParseException {
        News news = new News();

        news.newsId = jsonObject.optString("NewsId", "");
        news.title = jsonObject.optString("Title", "");
        news.subTitle = jsonObject.optString("Subtitle", "");
        news.text = jsonObject.optString("Text", "");
        news.commentsEnabled = jsonObject.optBoolean("CommentsEnabled", false);
        news.commentsCount = jsonObject.optInt("CommentsCount", 0);
        news.likesCount = jsonObject.optInt("LikesCount", 0);

        if (jsonObject.has("IsLikedByCurrentUser") && !jsonObject.isNull("IsLikedByCurrentUser")) {
            news.isLikedByCurrentUser = jsonObject.optBoolean("IsLikedByCurrentUser", false);
        }

        if (jsonObject.has("Date") && !jsonObject.isNull("Date")) {
            news.date = parseDate(jsonObject.getString("Date"));
        }

        news.source = jsonObject.optString("Source", "");

        // The whole gallery is parsed here, unlike parseNewsPreview, which only counts it.
        if (jsonObject.has("Gallery") && !jsonObject.isNull("Gallery")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Gallery");
            news.gallery = new ArrayList<Image>();

            for (int i = 0; i < jsonArray.length(); i++) {
                news.gallery.add(parseImage(jsonArray.getJSONObject(i)));
            }
        }

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            news.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        return news;
    }

    /**
     * Counts here fall back to -1 rather than the 0 used by parseNews, so a missing count can be
     * told apart from a real zero.
     */
    public static NewsPreview parseNewsPreview(JSONObject jsonObject) throws JSONException, java.text.ParseException {
        NewsPreview preview = new NewsPreview();
        preview.newsId = jsonObject.optString("NewsId", "");
        preview.title = jsonObject.optString("Title", "");
        preview.subTitle = jsonObject.optString("Subtitle", "");
        preview.source = jsonObject.optString("Source", "");
        preview.commentsCount = jsonObject.optInt("CommentsCount", -1);
        preview.likesCount = jsonObject.optInt("LikesCount", -1);
        preview.imagesCount = jsonObject.optInt("ImagesCount", -1);
        preview.commentsEnabled = jsonObject.optBoolean("CommentsEnabled", false);


        // This runs after ImagesCount has been read, so a present Gallery array wins. For example,
        // ImagesCount 5 with a three-element Gallery gives imagesCount 3. Only the array's length
        // is used; the images themselves are not parsed.
        if (jsonObject.has("Gallery") && !jsonObject.isNull("Gallery")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Gallery");
            preview.imagesCount = jsonArray.length();
        }

        if (jsonObject.has("Date") && !jsonObject.isNull("Date")) {
            preview.date = parseDate(jsonObject.getString("Date"));
        }

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            preview.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        return preview;
    }

    /**
     * All four fields use fallbacks rather than guards, so a provider missing every key still
     * comes back with an empty id, name and URL and with canBeDisabled set to false.
     */
    public static Provider parseProvider(JSONObject jsonObject) throws JSONException {
        Provider provider = new Provider();
        provider.id = jsonObject.optString("ProviderId", "");
        provider.name = jsonObject.optString("Name", "");
        provider.canBeDisabled = jsonObject.optBoolean("CanBeDisabled", false);
        provider.rssUrl = jsonObject.optString("RssUrl", "");
        return provider;
    }

    /**
     * ActionType falls back to -1 and Order to 0, and the text fields fall back to empty strings.
     * Nothing is sorted here, so ordering by Order is left to the caller.
     */
    public static RoadAssist parseRoadAssist(JSONObject jsonObject) throws JSONException {
        RoadAssist roadAssist = new RoadAssist();
        roadAssist.actionId = jsonObject.optString("ActionId", "");
        roadAssist.title = jsonObject.optString("Title", "");
        roadAssist.description = jsonObject.optString("Description", "");
        roadAssist.actionType = jsonObject.optInt("ActionType", -1);
        roadAssist.actionValue = jsonObject.optString("ActionValue", "");
        roadAssist.order = jsonObject.optInt("Order", 0);

        return roadAssist;
    }

    /**
     * Title, content and call contact always get a value, possibly empty; the thumbnail is set
     * only when present.
     */
    public static UserSpecial parseUserSpecial(JSONObject jsonObject) throws JSONException {
        UserSpecial userSpecial = new UserSpecial();

        userSpecial.title = jsonObject.optString("Title", "");
        userSpecial.content = jsonObject.optString("Content", "");
        userSpecial.callContact = jsonObject.optString("CallContact", "");

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            userSpecial.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        return userSpecial;
    }

    /**
     * Every field except Id is guarded, so absent costs and mileages stay unassigned. The -1
     * fallbacks appear only when a key holds a value that cannot be read as a number. Costs are
     * read as doubles, while mileages and the month count are read as ints, so a mileage of 1500.7
     * becomes 1500.
     */
    public static ServiceDetail parseServiceDetail(JSONObject jsonObject) throws JSONException {
        ServiceDetail detail = new ServiceDetail();
        detail.id = jsonObject.optString("Id", "");

        if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
            detail.name = jsonObject.optString("Name", "");
        }

        if (jsonObject.has("MonthCount") && !jsonObject.isNull("MonthCount")) {
            detail.monthCount = jsonObject.optInt("MonthCount", -1);
        }

        if (jsonObject.has("LaborCost") && !jsonObject.isNull("LaborCost")) {
            detail.laborCost = jsonObject.optDouble("LaborCost", -1);
        }

        if (jsonObject.has("PartsCost") && !jsonObject.isNull("PartsCost")) {
            detail.partsCost = jsonObject.optDouble("PartsCost", -1);
        }

        if (jsonObject.has("OilPrice") && !jsonObject.isNull("OilPrice")) {
            detail.oilPrice = jsonObject.optDouble("OilPrice", -1);
        }

        if (jsonObject.has("TotalCost") && !jsonObject.isNull("TotalCost")) {
            detail.totalCost = jsonObject.optDouble("TotalCost", -1);
        }

        if (jsonObject.has("MileageStart") && !jsonObject.isNull("MileageStart")) {
            detail.mileageStart = jsonObject.optInt("MileageStart", -1);
        }

        if (jsonObject.has("MileageEnd") && !jsonObject.isNull("MileageEnd")) {
            detail.mileageEnd = jsonObject.optInt("MileageEnd", -1);
        }


        return detail;
    }

    /**
     * Reads the fields shared with parseServiceDetail, leaving out the costs, and uses the same
     * guarded handling, so absent values stay unassigned.
     */
    public static ServiceListInfo parseServiceListInfo(JSONObject jsonObject) throws JSONException {
        ServiceListInfo info = new ServiceListInfo();
        info.id = jsonObject.optString("Id", "");

        if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
            info.name = jsonObject.optString("Name", "");
        }

        if (jsonObject.has("MileageStart") && !jsonObject.isNull("MileageStart")) {
            info.mileageStart = jsonObject.optInt("MileageStart", -1);
        }

        if (jsonObject.has("MileageEnd") && !jsonObject.isNull("MileageEnd")) {
            info.mileageEnd = jsonObject.optInt("MileageEnd", -1);
        }

        if (jsonObject.has("MonthCount") && !jsonObject.isNull("MonthCount")) {
            info.monthCount = jsonObject.optInt("MonthCount", -1);
        }

        return info;
    }

    /**
     * All three fields fall back to empty strings, so a contact is always returned even from an
     * empty object.
     */
    public static DealerContact parseDealerContact(JSONObject jsonObject) throws JSONException {
        DealerContact contact = new DealerContact();

        contact.dealerId = jsonObject.optString("DealerId", "");
        contact.dealerName = jsonObject.optString("DealerName", "");
        contact.Phone = jsonObject.optString("Phone", "");

        return contact;
    }

    /**
     * Staff is optional. When it is present, every element must be an object; each one is handed
     * to parseEmployee in array order.
     */
    public static Department parseDepartment(JSONObject jsonObject) throws JSONException {
        Department  department = new Department();

        department.id = jsonObject.optString("Id", "");
        department.name = jsonObject.optString("Name", "");

        if (jsonObject.has("Staff") && !jsonObject.isNull("Staff")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Staff");
            department.staff = new ArrayList<Employee>();

            for (int i = 0; i < jsonArray.length(); i++) {
                department.staff.add(parseEmployee(jsonArray.getJSONObject(i)));
            }
        }

        return department;
    }

    /**
     * Unlike parseMaster, the identifier key is Id and the name arrives as a single FullName
     * string. Every other field is guarded and stays unassigned when absent or null.
     */
    public static Employee parseEmployee(JSONObject jsonObject) throws JSONException {
        Employee employee = new Employee();

        employee.id = jsonObject.optString("Id", "");

        if (jsonObject.has("FullName") && !jsonObject.isNull("FullName")) {
            employee.fullName = jsonObject.optString("FullName", "");
        }

        if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
            employee.description = jsonObject.optString("Description", "");
        }

        if (jsonObject.has("Title") && !jsonObject.isNull("Title")) {
            employee.title = jsonObject.optString("Title", "");
        }

        if (jsonObject.has("Phone") && !jsonObject.isNull("Phone")) {
            employee.phone = jsonObject.optString("Phone", "");
        }

        if (jsonObject.has("PhoneAdd") && !jsonObject.isNull("PhoneAdd")) {
            employee.phoneAdd = jsonObject.optString("PhoneAdd", "");
        }

        if (jsonObject.has("Email") && !jsonObject.isNull("Email")) {
            employee.email = jsonObject.optString("Email", "");
        }

        if (jsonObject.has("Photo") && !jsonObject.isNull("Photo")) {
            employee.photo = parseImage(jsonObject.getJSONObject("Photo"));
        }

        return employee;
    }


    /**
     * The car's id comes from CarId; name falls back to an empty string, and the thumbnail is set
     * only when present.
     */
    public static TestDriveCar parseTestDriveCar(JSONObject jsonObject) throws JSONException {
        TestDriveCar car = new TestDriveCar();

        car.carId = jsonObject.optString("CarId", "");
        car.name = jsonObject.optString("Name", "");

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            car.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        return car;
    }

    /**
     * Plain strings fall back to empty and FillPercent to -1. Sex, birth date, photo, city, dealer
     * and membership status are set only when present. Sex is read with getBoolean, which, unlike
     * optBoolean, throws JSONException when the value cannot be read as a boolean. A present email
     * sits under the key EMail, with that capitalisation.
     */
    public static User parseUser(JSONObject jsonObject) throws JSONException, java.text.ParseException {
        User user = new User();

        user.userId = jsonObject.optString("UserId", "");
        user.firstName = jsonObject.optString("FirstName", "");
        user.lastName = jsonObject.optString("LastName", "");
        user.phone = jsonObject.optString("Phone", "");
        user.newPhone = jsonObject.optString("NewPhone", "");
        user.email = jsonObject.optString("EMail", "");
        user.password = jsonObject.optString("Password", "");
        user.dealerNetworkId = jsonObject.optString("DealerNetworkId", "");
        user.fillPercent = jsonObject.optInt("FillPercent", -1);

        if (jsonObject.has("Sex") && !jsonObject.isNull("Sex")) {
            user.sex = jsonObject.getBoolean("Sex");
        }

        if (jsonObject.has("BirthDate") && !jsonObject.isNull("BirthDate")) {
            user.birthDate = parseDate(jsonObject.getString("BirthDate"));
        }

        if (jsonObject.has("Photo") && !jsonObject.isNull("Photo")) {
            // The photo arrives as an encoded string that AppUtils turns into a bitmap; writeUser
            // converts it back with the matching AppUtils call.
            user.photo = AppUtils.base64ToBitmap(jsonObject.getString("Photo"));
        }

        if (jsonObject.has("City") && !jsonObject.isNull("City")) {
            user.city = DomainJsonMapper.parseCity(jsonObject.getJSONObject("City"));
        }

        // The nested dealer goes through the full parseDealer, so a user payload can carry the
        // dealer's whole tree of masters, galleries, work days and departments.
        if (jsonObject.has("Dealer") && !jsonObject.isNull("Dealer")) {
            user.dealer = DomainJsonMapper.parseDealer(jsonObject.getJSONObject("Dealer"));
        }

        if (jsonObject.has("MembershipStatus") && !jsonObject.isNull("MembershipStatus")) {
            user.userMembershipStatus = parseUserMembershipStatus(jsonObject.getJSONObject("MembershipStatus"));
        }

        return user;
    }

    /**
     * Name and Image are set only when present. CurrentScore falls back to -1, so an absent score
     * can be told apart from a real 0.
     */
    public static UserMembershipStatus parseUserMembershipStatus(JSONObject jsonObject) throws JSONException {
        UserMembershipStatus userMembershipStatus = new UserMembershipStatus();

        if (jsonObject.has("Name") && !jsonObject.isNull("Name")) {
            userMembershipStatus.name = jsonObject.optString("Name", "");
        }

        userMembershipStatus.currentScore = jsonObject.optInt("CurrentScore", -1);

        if (jsonObject.has("Image") && !jsonObject.isNull("Image")) {
            userMembershipStatus.image = parseImage(jsonObject.getJSONObject("Image"));
        }

        return userMembershipStatus;
    }

    /**
     * Mileage and Year fall back to -1. The transmission and engine ids are guarded, while their
     * display names always get a value, possibly empty.
     */
    public static UserVehicle parseUserVehicle(JSONObject jsonObject) throws JSONException, java.text.ParseException {
        UserVehicle userVehicle = new UserVehicle();

        userVehicle.id = jsonObject.optString("Id", "");
        userVehicle.mileage = jsonObject.optInt("Mileage", -1);
        userVehicle.year = jsonObject.optInt("Year", -1);

        if (jsonObject.has("TransmissionTypeId") && !jsonObject.isNull("TransmissionTypeId")) {
            userVehicle.transmissionTypeId = jsonObject.optString("TransmissionTypeId", "");
        }

        userVehicle.transmissionTypeName = jsonObject.optString("TransmissionTypeName", "");

        if (jsonObject.has("EngineTypeId") && !jsonObject.isNull("EngineTypeId")) {
            userVehicle.engineTypeId = jsonObject.optString("EngineTypeId", "");
        }

        userVehicle.engineTypeName = jsonObject.optString("EngineTypeName", "");

        // isNull is true both for a missing key and for JSON null, so either case sets regNumber
        // to null explicitly; any other value is read as a string. RegCertNumber, Vin and
        // VehicleId follow the same rule. This differs from the guarded fields, which are left
        // unassigned instead.
        if (jsonObject.isNull("LicenseNumber")) {
            userVehicle.regNumber = null;
        } else {
            userVehicle.regNumber = jsonObject.optString("LicenseNumber", "");
        }

        if (jsonObject.isNull("RegCertNumber")) {
            userVehicle.ctcNumber = null;
        } else {
            userVehicle.ctcNumber = jsonObject.optString("RegCertNumber", "");
        }

        // The sale date from DateSold is stored in startupDate. Both dates use the
        // "/Date(millis)/" format read by parseDate.
        if (jsonObject.has("DateSold") && !jsonObject.isNull("DateSold")) {
            userVehicle.startupDate = parseDate(jsonObject.getString("DateSold"));
        }

        if (jsonObject.has("LastDealerVisitDate") && !jsonObject.isNull("LastDealerVisitDate")) {
            userVehicle.lastDealerVisitDate = parseDate(jsonObject.getString("LastDealerVisitDate"));
        }

        if (jsonObject.isNull("Vin")) {
            userVehicle.vin = null;
        } else {
            userVehicle.vin = jsonObject.optString("Vin", "");
        }

        if (jsonObject.has("Model") && !jsonObject.isNull("Model")) {
            userVehicle.model = parseCarModel(jsonObject.getJSONObject("Model"));
        }

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            userVehicle.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        if (jsonObject.isNull("VehicleId")) {
            userVehicle.vehicleId = null;
        } else {
            userVehicle.vehicleId = jsonObject.optString("VehicleId", "");
        }

        return userVehicle;
    }

    /**
     * Title and content fall back to empty strings and the common phone is guarded. The thumbnail
     * and both dates are set only when present.
     */
    public static DealerSpecial parseDealerSpecial(JSONObject jsonObject) throws JSONException {
        DealerSpecial dealerSpecial = new DealerSpecial();

        dealerSpecial.specialId = jsonObject.optString("SpecialId", "");
        dealerSpecial.title = jsonObject.optString("Title", "");
        dealerSpecial.content = jsonObject.optString("Content", "");

        if (jsonObject.has("PhoneCommon") && !jsonObject.isNull("PhoneCommon")) {
            dealerSpecial.commonPhone = jsonObject.optString("PhoneCommon", "");
        }

        // CallContacts is required: getJSONArray throws JSONException when the key is missing,
        // null or not an array, and that aborts the whole special. An empty array gives an empty,
        // non-null contact list.
        JSONArray jsonArray = jsonObject.getJSONArray("CallContacts");
        ArrayList<DealerContact> contacts = new ArrayList<DealerContact>();

        for (int i = 0; i < jsonArray.length(); i++) {
            contacts.add(parseDealerContact(jsonArray.getJSONObject(i)));
        }

        dealerSpecial.callContacts = contacts;

        if (jsonObject.has("Thumbnail") && !jsonObject.isNull("Thumbnail")) {
            dealerSpecial.thumbnail = parseImage(jsonObject.getJSONObject("Thumbnail"));
        }

        if (jsonObject.has("StartDate") && !jsonObject.isNull("StartDate")) {
            dealerSpecial.startDate = parseDate(jsonObject.getString("StartDate"));
        }

        if (jsonObject.has("EndDate") && !jsonObject.isNull("EndDate")) {
            dealerSpecial.endDate = parseDate(jsonObject.getString("EndDate"));
        }

        return dealerSpecial;
    }

    /**
     * DayOfWeek falls back to -1, and the start and end times stay as the raw strings sent, with
     * no parsing into a time type. writeWorkDay writes them back unchanged.
     */
    public static WorkDay parseWorkDay(JSONObject jsonObject) throws JSONException {
        WorkDay workDay = new WorkDay();

        workDay.dayOfWeek = jsonObject.optInt("DayOfWeek", -1);
        workDay.startTime = jsonObject.optString("StartTime", "");
        workDay.endTime = jsonObject.optString("EndTime", "");

        return workDay;
    }

    /**
     * The Settings value is itself a JSON document stored as a string, so it is parsed a second
     * time here. When Settings is missing, optString gives an empty string, new JSONObject then
     * throws JSONException, and no config is returned. Feature flags arrive as integers and go
     * through toBoolean. Strings, counts, sizes and ratios are read directly, each with a fixed
     * fallback.
     */
    public static ServerConfig parseServerConfig(JSONObject jsonObject) throws JSONException {
        ServerConfig serverConfig = new ServerConfig();

        String str = jsonObject.optString("Settings", "");
        JSONObject settingsJson = new JSONObject(str);

        // Any nonzero flag means on, so 1 and 2 both give true. A missing or non-numeric flag
        // gives 0 and therefore false.
        serverConfig.calendarAvailable = toBoolean(settingsJson.optInt("calendarAvailable", 0));
        serverConfig.promoCodeRegistrationAvailable = toBoolean(settingsJson.optInt("promoCodeRegistrationAvailable", 0));
        serverConfig.commentsAvailable = toBoolean(settingsJson.optInt("commentsAvailable", 0));
        serverConfig.likesAvailable = toBoolean(settingsJson.optInt("likesAvailable", 0));
        serverConfig.phonebookAvailable = toBoolean(settingsJson.optInt("phonebookAvailable", 0));
        serverConfig.mastersRateAvailable = toBoolean(settingsJson.optInt("mastersRateAvailable", 0));
        serverConfig.unauthOrderStatusAvailable = toBoolean(settingsJson.optInt("unauthOrderStatusAvailable", 0));
        serverConfig.loyalityProgramAvailable = toBoolean(settingsJson.optInt("loyalityProgramAvailable", 0));
        serverConfig.socialNetworksAvailable = toBoolean(settingsJson.optInt("socialNetworksAvailable", 0));
        serverConfig.questionAnswerAvailable = toBoolean(settingsJson.optInt("questionAnswerAvailable", 0));
        serverConfig.jobticketsAvailable = toBoolean(settingsJson.optInt("jobticketsAvailable", 0));
        serverConfig.testdriveDealerBeforeCar = toBoolean(settingsJson.optInt("testdriveDealerBeforeCar", 0));
        serverConfig.techHidePriceScreen = toBoolean(settingsJson.optInt("techHidePriceScreen", 0));
        serverConfig.canSelectPhoneInMasters = toBoolean(settingsJson.optInt("canSelectPhoneInMasters", 0));
        serverConfig.professionalEdition = toBoolean(settingsJson.optInt("professionalEdition", 0));
        serverConfig.showCloseButtonOnFirstRun = toBoolean(settingsJson.optInt("showCloseButtonOnFirstRun", 0));
        serverConfig.singleDealerNetwork = toBoolean(settingsJson.optInt("singleDealerNetwork", 0));
        serverConfig.logWithFlurry = toBoolean(settingsJson.optInt("logWithFlurry", 0));
        serverConfig.logWithGAI = toBoolean(settingsJson.optInt("logWithGAI", 0));
        serverConfig.serverApiKey = settingsJson.optString("serverApiKey", "");
        serverConfig.baseSiteUrl = settingsJson.optString("baseSiteUrl", "");
        serverConfig.baseApiUrl = settingsJson.optString("baseApiUrl", "");
        serverConfig.flurryApiKey = settingsJson.optString("flurryApiKey", "");
        serverConfig.googleTrackingId = settingsJson.optString("googleTrackingId", "");
        serverConfig.mixpanelToken = settingsJson.optString("mixpanelToken", "");
        serverConfig.facebookSuffix = settingsJson.optString("facebookSuffix", "");
        serverConfig.vkontakteAppId = settingsJson.optString("vkontakteAppId", "");
        serverConfig.odnoklassnikiAppId = settingsJson.optString("odnoklassnikiAppId", "");
        serverConfig.odnoklassnikiPublicKey = settingsJson.optString("odnoklassnikiPublicKey", "");
        serverConfig.odnoklassnikiSecretKey = settingsJson.optString("odnoklassnikiSecretKey", "");
        serverConfig.twConsumerKey = settingsJson.optString("twConsumerKey", "");
        serverConfig.twConsumerSecret = settingsJson.optString("twConsumerSecret", "");
        // A missing page size or comment length gives 0, so callers see 0 rather than an absent
        // value.
        serverConfig.numberOfItemsToFetch = settingsJson.optInt("numberOfItemsToFetch", 0);
        serverConfig.maxCommentLength = settingsJson.optInt("maxCommentLength", 0);
        serverConfig.carPickerCellHeight = settingsJson.optDouble("carPickerCellHeight", 0);
        serverConfig.userCarCellHeight = settingsJson.optDouble("userCarCellHeight", 0);
        serverConfig.viewsCountToShowRateAlert = settingsJson.optInt("viewsCountToShowRateAlert", 0);
        serverConfig.defaultEmergencyPhone = settingsJson.optString("defaultEmergencyPhone", "");
        serverConfig.minimumFutureTimeForRequests = settingsJson.optDouble("minimumFutureTimeForRequests", 0);
        serverConfig.juryUrl = settingsJson.optString("juryUrl", "");
        serverConfig.yamapsApiKey = settingsJson.optString("yamapsApiKey", "");

        serverConfig.carCardImageWidth = settingsJson.optDouble("carCardImageWidth", 0);
        serverConfig.carCardImageHeight = settingsJson.optDouble("carCardImageHeight", 0);

        // Each colour is an array of red, green and blue components. optJSONArray returns null for
        // a missing or non-array key, and parseColor then keeps its default instead of throwing.
        serverConfig.defaultBlueColor = parseColor(settingsJson.optJSONArray("defaultBlueColor"));
        serverConfig.tabbarItemDefaultColor = parseColor(settingsJson.optJSONArray("tabbarItemDefaultColor"));
        serverConfig.tabbarItemBlueColor = parseColor(settingsJson.optJSONArray("tabbarItemBlueColor"));
        serverConfig.generalColor = parseColor(settingsJson.optJSONArray("generalColor"));
        serverConfig.buttonColor = parseColor(settingsJson.optJSONArray("buttonColor"));
        serverConfig.warningColor = parseColor(settingsJson.optJSONArray("warningColor"));
        serverConfig.errorColor = parseColor(settingsJson.optJSONArray("errorColor"));

        // The currency symbol falls back to a fixed string when the server sends none.
        serverConfig.currency = settingsJson.optString("currencySymbol", "руб.");

        // The six ratio values fall back to 1.5, rather than the 0 used for the image sizes above.
        serverConfig.ratioCarList = settingsJson.optDouble("ratioCarList", 1.5);
        serverConfig.ratioCarWideScreen = settingsJson.optDouble("ratioCarWideScreen", 1.5);
        serverConfig.ratioNewsList = settingsJson.optDouble("ratioNewsList", 1.5);
        serverConfig.ratioNewsWideScreen = settingsJson.optDouble("ratioNewsWideScreen", 1.5);
        serverConfig.rationDcList = settingsJson.optDouble("rationDcList", 1.5);
        serverConfig.rationDc = settingsJson.optDouble("rationDc", 1.5);
        serverConfig.searchDealersByBodyShopEnabled = settingsJson.optBoolean("searchDealersByBodyShopEnabled", false);
        // appStoreLink falls back to null rather than an empty string, so callers can test for
        // absence directly.
        serverConfig.appStoreLink = settingsJson.optString("appStoreLink", null);

        // requestsSettings is a nested JSON string that Gson maps onto ServiceSettings. When the
        // key is absent the string is null, and Gson returns null for it. Any exception during
        // mapping is swallowed, which leaves requestsSettings unassigned while the rest of the
        // config is still returned.
        try {
            String requestsSettingsJson = settingsJson.optString("requestsSettings", null);
            serverConfig.requestsSettings = gson.fromJson(requestsSettingsJson, ServiceSettings.class);
        } catch (Exception e) {
        }

        return serverConfig;
    }

    /**
     * Mirrors parseAddress key for key. JSONObject.put removes the key when given a null value, so
     * a null street or building is simply left out. A NaN or infinite coordinate makes put throw
     * JSONException. The city is written as a nested object only when present.
     */
    public static void writeAddress(JSONObject jsonObject, Address address) throws JSONException {
        jsonObject.put("Street", address.street);
        jsonObject.put("Building", address.building);
        jsonObject.put("Longitude", address.lon);
        jsonObject.put("Latitude", address.lat);

        if (address.city != null) {
            JSONObject cityJson = new JSONObject();
            writeCity(cityJson, address.city);
            jsonObject.put("City", cityJson);
        }
    }

    /**
     * Writes Id and Name, and nests the thumbnail through writeImage only when it exists, matching
     * what parseBrand reads.
     */
    public static void writeBrand(JSONObject jsonObject, Brand brand) throws JSONException {
        jsonObject.put("Id", brand.id);
        jsonObject.put("Name", brand.name);

        if (brand.thumbnail != null) {
            JSONObject thumbnailJson = new JSONObject();
            writeImage(thumbnailJson, brand.thumbnail);
            jsonObject.put("Thumbnail", thumbnailJson);
        }
    }

    /**
     * Writes all four keys unconditionally. A null name or country name leaves that key out, and
     * parseCity then treats it as absent.
     */
    public static void writeCity(JSONObject jsonObject, City city) throws JSONException {
        jsonObject.put("Id", city.id);
        jsonObject.put("Name", city.name);
        jsonObject.put("CountryId", city.countryId);
        jsonObject.put("CountryName", city.countryName);
    }

    /**
     * Writes the scalar fields, then each non-null collection as a nested array, calling the
     * matching writer for each element in list order. IsService and IsSales are not written, so a
     * dealer written here and parsed back leaves those two fields unassigned.
     */
    public static void writeDealer(JSONObject jsonObject, Dealer dealer) throws JSONException {
        jsonObject.put("DealerId", dealer.dealerId);
        jsonObject.put("Name", dealer.name);
        jsonObject.put("Web", dealer.site);
        jsonObject.put("Description", dealer.description);

        jsonObject.put("SpecialsCount", dealer.specialsCount);

        jsonObject.put("UtcDiff", dealer.utcDiff);

        if (dealer.address != null) {
            JSONObject addressJson = new JSONObject();
            writeAddress(addressJson, dealer.address);
            jsonObject.put("Address", addressJson);
        }

        if (dealer.city != null) {
            JSONObject cityJson = new JSONObject();
            writeCity(cityJson, dealer.city);
            jsonObject.put("City", cityJson);
        }

        // Phones is written as a flat string array through toJsonArray, the counterpart of
        // parseStringList.
        if (dealer.phones != null) {
            jsonObject.put("Phones", toJsonArray(dealer.phones));
        }

        // Each element gets its own new JSONObject before it is appended, so the nested writers
        // never fill the same object twice.
        if (dealer.masters != null) {
            JSONArray mastersJson = new JSONArray();

            for (Master master : dealer.masters) {
                JSONObject masterJson = new JSONObject();
                writeMaster(masterJson, master);
                mastersJson.put(masterJson);
            }

            jsonObject.put("Masters", mastersJson);
        }

        if (dealer.gallery != null) {
            JSONArray imagesJson = new JSONArray();

            for (Image i : dealer.gallery) {
                JSONObject imageJson = new JSONObject();
                writeImage(imageJson, i);
                imagesJson.put(imageJson);
            }

            jsonObject.put("Gallery", imagesJson);
        }

        if (dealer.workDays != null) {
            JSONArray workDaysJson = new JSONArray();

            for (WorkDay wd : dealer.workDays) {
                JSONObject workDayJson = new JSONObject();
                writeWorkDay(workDayJson, wd);
                workDaysJson.put(workDayJson);
            }

            jsonObject.put("WorkDays", workDaysJson);
        }

        if (dealer.serviceWorkDays != null) {
            JSONArray workDaysJson = new JSONArray();

            for (WorkDay wd : dealer.serviceWorkDays) {
                JSONObject workDayJson = new JSONObject();
                writeWorkDay(workDayJson, wd);
                workDaysJson.put(workDayJson);
            }

            jsonObject.put("ServiceWorkDays", workDaysJson);
        }

        if (dealer.brands != null) {
            JSONArray brandsJson = new JSONArray();

            for (Brand b : dealer.brands) {
                JSONObject brandJson = new JSONObject();
                writeBrand(brandJson, b);
                brandsJson.put(brandJson);
            }

            jsonObject.put("Brands", brandsJson);
        }

        if (dealer.departments != null) {
            JSONArray departmentsJson = new JSONArray();

            for (Department d : dealer.departments) {
                JSONObject departmentJson = new JSONObject();
                writeDepartment(departmentJson, d);
                departmentsJson.put(departmentJson);
            }

            jsonObject.put("Departments", departmentsJson);
        }
    }

    /**
     * Writes Id and Name, and nests the staff array only when the list is non-null. An empty list
     * is written as an empty array, not left out.
     */
    public static void writeDepartment(JSONObject jsonObject, Department department) throws JSONException {
        jsonObject.put("Id", department.id);
        jsonObject.put("Name", department.name);

        if (department.staff != null) {
            JSONArray staffJson = new JSONArray();

            for (Employee e : department.staff) {
                JSONObject employeeJson = new JSONObject();
                writeEmployee(employeeJson, e);
                staffJson.put(employeeJson);
            }

            jsonObject.put("Staff", staffJson);
        }
    }

    /**
     * Writes the keys that parseEmployee reads. The photo is nested only when present, and null
     * strings drop their key.
     */
    public static void writeEmployee(JSONObject jsonObject, Employee employee) throws JSONException {
        jsonObject.put("Id", employee.id);
        jsonObject.put("FullName", employee.fullName);

        if (employee.photo != null) {
            JSONObject photoJson = new JSONObject();
            writeImage(photoJson, employee.photo);
            jsonObject.put("Photo", photoJson);
        }

        jsonObject.put("Description", employee.description);
        jsonObject.put("Title", employee.title);
        jsonObject.put("Phone", employee.phone);
        jsonObject.put("PhoneAdd", employee.phoneAdd);
        jsonObject.put("Email", employee.email);
    }

    /**
     * The key spelling matches parseImage exactly. A NaN or infinite aspect ratio makes put throw
     * JSONException.
     */
    public static void writeImage(JSONObject jsonObject, Image image) throws JSONException {
        jsonObject.put("Url", image.url);
        jsonObject.put("AbsoluteUrl", image.absoluteUrl);
        jsonObject.put("AcpectRatio", image.acpectRation);
    }

    /**
     * Writes every key that parseMaster reads except Email, so an email does not survive a write
     * followed by a re-parse. The photo is nested only when present.
     */
    public static void writeMaster(JSONObject jsonObject, Master master) throws JSONException {
        jsonObject.put("MasterId", master.id);
        jsonObject.put("Description", master.description);
        jsonObject.put("FirstName", master.firstName);
        jsonObject.put("MiddleName", master.middleName);
        jsonObject.put("LastName", master.lastName);

        if (master.photo != null) {
            JSONObject photoJson = new JSONObject();
            writeImage(photoJson, master.photo);
            jsonObject.put("Photo", photoJson);
        }

        jsonObject.put("Rating", master.rating);
        jsonObject.put("Title", master.title);
        jsonObject.put("Phone", master.phone);
        jsonObject.put("PhoneAdd", master.phoneAdd);
    }

    /**
     * Password, sex, birth date and photo are written only when set. The birth date goes out as
     * "/Date(millis)/" through formatDate so that parseUser can read it back. Membership status is
     * not written, so it is lost on a write followed by a re-parse.
     */
    public static void writeUser(JSONObject jsonObject, User user) throws JSONException {
        jsonObject.put("UserId", user.userId);
        jsonObject.put("FirstName", user.firstName);
        jsonObject.put("LastName", user.lastName);
        jsonObject.put("Phone", user.phone);
        jsonObject.put("NewPhone", user.newPhone);
        jsonObject.put("EMail", user.email);

        if (user.password != null) {
            jsonObject.put("Password", user.password);
        }

        jsonObject.put("DealerNetworkId", user.dealerNetworkId);
        jsonObject.put("FillPercent", user.fillPercent);

        if (user.sex != null) {
            jsonObject.put("Sex", user.sex);
        }

        if (user.birthDate != null) {
            jsonObject.put("BirthDate", formatDate(user.birthDate));
        }

        if (user.photo != null) {
            jsonObject.put("Photo", AppUtils.bitmapToBase64(user.photo));
        }

        if (user.city != null) {
            JSONObject cityJson = new JSONObject();
            writeCity(cityJson, user.city);
            jsonObject.put("City", cityJson);
        }

        if (user.dealer != null) {
            JSONObject dealerJson = new JSONObject();
            writeDealer(dealerJson, user.dealer);
            jsonObject.put("Dealer", dealerJson);
        }
    }

    /**
     * Writes the three fields exactly as parseWorkDay reads them, with the times as raw strings.
     */
    public static void writeWorkDay(JSONObject jsonObject, WorkDay workDay) throws JSONException {
        jsonObject.put("DayOfWeek", workDay.dayOfWeek);
        jsonObject.put("StartTime", workDay.startTime);
        jsonObject.put("EndTime", workDay.endTime);
    }

    /**
     * Skips JSON null entries instead of storing them, so ["a", null, "b"] becomes [a, b].
     * Non-null entries keep their order.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < jsonArray.length(); i++) {
            if (!jsonArray.isNull(i)) {
                list.add(jsonArray.getString(i));
            }
        }

        return list;
    }

    /**
     * Copies the list in order. Null elements are passed to put unchanged rather than filtered, so
     * this is not an exact inverse of parseStringList.
     */
    public static JSONArray toJsonArray(List<String> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }

        return jsonArray;
    }

    /**
     * Produces the wrapper that parseDate expects, without an offset. A Date at 1500 ms after the
     * epoch becomes "/Date(1500)/", and parseDate turns that back into the same Date.
     */
    public static  String formatDate(Date date) {
        return "/Date(" + dateToMillis(date) + ")/";
    }

    private static  long dateToMillis(Date date) {
        return date.getTime();
    }

    /**
     * Takes the text between the first '(' and the first ')' after it, cuts at '+' to drop a
     * time-zone suffix, and reads the rest as milliseconds since the epoch. For
     * "/Date(1400000000000+0400)/" the steps give "1400000000000+0400)/", then
     * "1400000000000+0400", then 1400000000000. The offset is discarded, not applied.
     */
    public static Date parseDate(String datetime) {
        String str = datetime.substring(datetime.indexOf("(") +1);
        // Without a ')' the index is -1, and substring throws StringIndexOutOfBoundsException.
        str =  str.substring(0, str.indexOf(")"));

        int index = str.indexOf("+");

        if (index != -1) {
            str = str.substring(0, index);
        }

        // Long.parseLong throws NumberFormatException for anything that is not a plain signed
        // integer, and that exception passes straight to the caller.
        long millis = Long.parseLong(str);
        Date dt = new Date(millis);
        return dt;
    }

    /**
     * 0 is false, and every other value, including negatives, is true.
     */
    private static boolean toBoolean(int num){
        return num == 0? false : true;
    }

    /**
     * Builds an opaque colour from the first three array entries as red, green and blue: [0, 122,
     * 255] gives Color.argb(255, 0, 122, 255). A null array, fewer than three entries or a
     * non-numeric entry throws inside the try; the exception is logged and the default is kept.
     */
    private static int parseColor(JSONArray colorJsonArray){
        int color = -1; //белый

        try {
            color = Color.argb(255, colorJsonArray.getInt(0), colorJsonArray.getInt(1), colorJsonArray.getInt(2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Reads the bundled indicators.json asset as UTF-8 text and turns each element of its
     * top-level array into an IndicatorItem with "rus" and "eng" text entries. Empty text returns
     * null, and a top-level value that is not an array returns an empty list. A JSONException is
     * logged, and the items built before it are returned. Only an IOException from opening or
     * reading the asset reaches the caller.
     */
    public static List<IndicatorItem> loadIndicators(Context context) throws IOException {
        List<IndicatorItem> indicators = new ArrayList<IndicatorItem>();

        InputStream is = context.getAssets().open("indicators.json");
        String jsonText = org.apache.commons.io.IOUtils.toString(is, "UTF-8");

        try {
            JSONTokener tokener = new JSONTokener(jsonText);

            // more() is false for empty or whitespace-only text, and this is the only path that
            // returns null instead of a list.
            if (!tokener.more()) {
                indicators = null;
            }else{
                Object json = tokener.nextValue();

                if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray)json;

                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject indicatorJson = jsonArray.getJSONObject(i);

                        IndicatorItem indicator = new IndicatorItem();
                        indicator.name = indicatorJson.optString("name", "");
                        indicator.color = indicatorJson.optString("color", "");
                        // Each indicator gets its own map, keyed by the same two strings used
                        // below.
                        indicator.indicatorTexts = new HashMap<String, IndicatorItem.IndicatorTextItem>();

                        // Both entries are required. getJSONObject throws if either is missing,
                        // which ends the loop and keeps only the earlier indicators.
                        indicator.indicatorTexts.put("rus", parseIndicatorText(indicatorJson.getJSONObject("rus")));
                        indicator.indicatorTexts.put("eng", parseIndicatorText(indicatorJson.getJSONObject("eng")));
                        indicators.add(indicator);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return indicators;
    }

    /**
     * Splits one text object. The value under "title" becomes the title, and every other key/value
     * pair goes into textPairs. The pairs are sorted by key, ignoring case, so their order does
     * not depend on the JSON key order. For keys "b2", "A1" and "title", the title is set and the
     * pairs come out as A1 then b2.
     */
    private static IndicatorItem.IndicatorTextItem parseIndicatorText(JSONObject indicatorObject) throws JSONException {
        IndicatorItem.IndicatorTextItem indicatorText = new IndicatorItem.IndicatorTextItem();
        Iterator i = indicatorObject.keys();
        indicatorText.textPairs = new ArrayList<Pair<String, String>>();

        while(i.hasNext()){
            String key = i.next().toString();
            String value = indicatorObject.getString(key);

            if ("title".equals(key)) {
                indicatorText.title = value;
            } else {
                indicatorText.textPairs.add(new Pair<String, String>(key, value));
            }
        }

        // The comparison is by characters, not numbers, so keys "k10" and "k2" sort as k10 before
        // k2.
        Collections.sort(indicatorText.textPairs, new java.util.Comparator<Pair<String, String>>(){
            @Override
            public int compare(Pair<String, String> p1, Pair<String, String> p2) {
                return p1.first.compareToIgnoreCase(p2.first);
            }
        });

        return indicatorText;
    }

    /**
     * Adds each element followed by a comma, then drops the last comma, so {"a", "b"} gives "a,b"
     * or "b,a" depending on the set's iteration order. An empty set returns "" directly, which
     * avoids cutting a character from an empty string. Elements that contain a comma are split
     * apart again by splitToSet.
     */
    public static String joinStrings(Set<String> set){
        String result;

        if (set.isEmpty()) {
            result = "";
        } else {
            Iterator it = set.iterator();
            String s = "";

            while (it.hasNext()) {
                s += it.next() + ",";
            }

            result = s.substring(0, s.length() - 1);
        }

        return result;
    }

    /**
     * Counterpart of joinStrings: "a,b,a" gives the set {a, b}, and an empty string gives an empty
     * set rather than a set holding one empty string. String.split drops trailing empty pieces, so
     * "a,," yields {a}, but a leading comma keeps an empty element, so ",a" yields {"", a}.
     */
    public static Set<String> splitToSet(String dataString) {
        Set<String> result;

        if (dataString.isEmpty()) {
            result = new HashSet<String>();
        } else {
            result = new HashSet<String>();
            Collections.addAll(result, dataString.split(","));
        }

        return result;
    }

}
