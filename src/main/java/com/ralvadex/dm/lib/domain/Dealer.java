/*
 * Gson-mapped, serializable automobile dealer with contact, schedule, staff, brand and service
 * data, plus helpers that filter and search dealers in memory. Static helpers take a dealer list
 * and pick dealers by id, exclude ids, turn dealers into DealerMarkerItem map markers, or give
 * comparators that sort by name or by distance. The filters hasBrands and hasServices build id
 * caches from brands and services on their first non-null call. Credit brand ids come from outside
 * through setCreditBrands. Two dealers are equal when their dealerId matches, and NULL is a shared
 * sentinel recognized by identity.
 */
package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.domain.network.DealerService;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.map.DealerMarkerItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * entity, representing automobile dealer
 */
public class Dealer implements Serializable {

    private static final long serialVersionUID = -1171958169400448429L;

    /**
     * Shared sentinel; isNULL checks identity, so only this exact instance counts, even when
     * another dealer also has an empty id and is equal to it.
     */
    public static final Dealer NULL = new Dealer();

    @SerializedName("DealerId")
    public String dealerId = "";

    @SerializedName("Name")
    public String name;

    @SerializedName("Address")
    public Address address;

    @SerializedName("Phones")
    public List<String> phones;

    @SerializedName("SpecialsCount")
    public int specialsCount;

    @SerializedName("IsService")
    public boolean isService;

    @SerializedName("IsSales")
    public boolean isSales;

    @SerializedName("Description")
    public String description;

    @SerializedName("UtcDiff")
    public int utcDiff;

    @SerializedName("Departments")
    public List<Department> departments;

    @SerializedName("Masters")
    public List<Master> masters;

    @SerializedName("ServiceWorkDays")
    public List<WorkDay> serviceWorkDays;

    @SerializedName("Brands")
    public List<Brand> brands;

    @SerializedName("Gallery")
    public List<Image> gallery;

    @SerializedName("Services")
    public List<DealerService> services;

    @SerializedName("AvailableTaxi")
    public boolean availableTaxi;

    @SerializedName("AvailableReplacementCar")
    public boolean availableReplacementCar;

    @SerializedName("HasBodyShop")
    public boolean hasBodyShop;

    @SerializedName("Web")
    public String site;

    @SerializedName("WorkDays")
    public List<WorkDay> workDays;

    @SerializedName("City")
    public City city;

    public int distance;

    @SerializedName("Legals")
    public List<DealerLegal> Legals;

    // костыли для быстрого поиска
    private List<String> brandsIds = null;
    /**
     * With brandsIds above, a cache filled on first use by hasServices and hasBrands; once built
     * it is not refreshed if services or brands are later replaced.
     */
    private List<String> servicesIds = null;
    /**
     * Unlike the caches, this starts empty and is replaced wholesale by setCreditBrands, which may
     * set it to null.
     */
    private List<String> creditBrandIds = new ArrayList<>();

    // Indicate null object
    public boolean isNULL() {
        return this == NULL;
    }

    // Credit Brands
    public List<String> getCreditBrands() {
        return creditBrandIds;
    }

    public void setCreditBrands(List<String> creditBrands) {
        this.creditBrandIds = creditBrands;
    }

    @Override
    public String toString() {
        return "Dealer: id = " + dealerId + " , name = " + name;
    }

    public List<String> getPhones() {
        // Returns phones after AppUtils.removeNulls rather than the raw field.
        return AppUtils.removeNulls(phones);
    }

    /**
     * A null filter matches every dealer; otherwise true when at least one requested id is among
     * the dealer's brand ids. Example: brands with ids b and c against the request a, b gives
     * true; an empty request gives false, since Collections.disjoint is true for an empty list.
     */
    public boolean hasBrands(List<String> brandIds) {
        boolean result = true;

        if (brandIds != null) {

            if (brandsIds == null) {
                brandsIds = new ArrayList<String>();
                for (Brand b : brands) {
                    brandsIds.add(b.id);
                }
            }
            result = !Collections.disjoint(brandsIds, brandIds);
        }

        return result;
    }

    /**
     * Same rule as hasBrands, but against the externally set credit brand ids: a null request
     * matches, a null credit list never matches, otherwise any shared id matches.
     */
    public boolean hasCreditBrands(List<String> brandIds) {
        boolean result = true;

        if (brandIds != null) {

            if (creditBrandIds == null) {
                result = false;
            } else {
                if (Collections.disjoint(creditBrandIds, brandIds)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Matches by DealerService.serviceId: a null filter matches all, an empty filter matches none,
     * otherwise any shared id matches.
     */
    public boolean hasServices(List<String> serviceIds) {
        boolean result = true;

        if (serviceIds != null) {

            if (servicesIds == null) {
                servicesIds = new ArrayList<String>();
                for (DealerService d : services) {
                    servicesIds.add(d.serviceId);
                }
            }
            result = !Collections.disjoint(servicesIds, serviceIds);
        }

        return result;
    }

    /**
     * Linear scan returning the first dealer with an equal id, or null when none matches; dealerId
     * must be non-null.
     */
    public static Dealer getDealerById(String dealerId, List<Dealer> dealers) {
        for (Dealer dealer : dealers) {
            if (dealerId.equals(dealer.dealerId)) {
                return dealer;
            }
        }

        return null;
    }

    /**
     * A null or empty id list returns the input list itself, not a copy; otherwise a new list of
     * the dealers whose id is listed, in input order.
     */
    public static List<Dealer> filterDealerListByIds(List<Dealer> dealers, List<String> dealerIds) {
        List<Dealer> result = dealers;

        if (dealerIds != null && !dealerIds.isEmpty()) {
            result = new ArrayList<>();
            for (Dealer d : dealers) {
                if (dealerIds.contains(d.dealerId)) {
                    result.add(d);
                }
            }
        }

        return result;
    }

    /**
     * Mirror of filterDealerListByIds: keeps the dealers whose id is not listed, and returns the
     * input list itself when the id list is null or empty.
     */
    public static List<Dealer> getDealerListWithoutIds(List<Dealer> dealers, List<String> dealerIds) {
        List<Dealer> result = dealers;

        if (dealerIds != null && !dealerIds.isEmpty()) {
            result = new ArrayList<>();

            for (Dealer d : dealers) {
                if (!dealerIds.contains(d.dealerId)) {
                    result.add(d);
                }
            }
        }

        return result;
    }

    /**
     * Case-insensitive substring search: a null or empty query matches; otherwise the lowercased
     * query must appear in the joined name, street and description.
     */
    public boolean hasContent(String query) {
        return query == null || query.isEmpty() || getContent().contains(query.toLowerCase());
    }

    private String getContent() {
        // Fields are joined with no separator, so a query can match across a boundary, and a null
        // name or description adds the text null; address must be non-null.
        return (name + address.street + description).toLowerCase();
    }

    /**
     * Builds one marker per dealer, in order; a dealer without an address keeps the marker's
     * default coordinates and street.
     */
    public static List<DealerMarkerItem> convertToDealerOnMap(List<Dealer> dealers) {
        List<DealerMarkerItem> result = new ArrayList<>();

        for (Dealer dealer : dealers) {
            DealerMarkerItem array = new DealerMarkerItem();
            array.name = dealer.name;
            if (dealer.address != null) {
                array.lat = dealer.address.lat;
                array.lon = dealer.address.lon;
                array.street = dealer.address.street;
            }
            array.dealerId = dealer.dealerId;
            result.add(array);
        }

        return result;
    }

    // Comparators
    public static Comparator<Dealer> lessThanComparatorByNameCaseInsensitive() {
        return new Comparator<Dealer>() {
            @Override
            public int compare(Dealer lhs, Dealer rhs) {
                // Case-insensitive ascending order by name; both names must be non-null.
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        };
    }

    public static Comparator<Dealer> lessThanComparatorByDistance() {
        return new Comparator<Dealer>() {
            @Override
            public int compare(Dealer lhs, Dealer rhs) {
                // Ascending by distance; Integer.compareTo avoids the overflow a plain subtraction
                // could hit.
                return Integer.valueOf(lhs.distance).compareTo(rhs.distance);
            }
        };
    }

    // Specific Dealer list class
    public static class DealersList {

        public List<Dealer> list;

        /**
         * Keeps the given list reference without copying it.
         */
        public DealersList(List<Dealer> list) {
            this.list = list;
        }

    }

    /**
     * Identity or the same dealerId makes two dealers equal; all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof Dealer) {
                result = ((Dealer) o).dealerId.equals(dealerId);
            }
        }

        return result;
    }

}
