/*
 * Gson-mapped car brand with a shared NULL sentinel, id-based lookup helpers, and value equality
 * over id and name. BrandList wraps a list of brands in one object.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Brand implements Serializable{

    /**
     * Sentinel instance. isNULL checks identity, so another brand with an empty id and null name
     * is equal to it but not NULL.
     */
    public static final Brand NULL = new Brand();

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Thumbnail")
    public Image thumbnail;

    private static final long serialVersionUID = -1905526049221680638L;

    /**
     * An empty id keeps equals, hashCode and findItem from dereferencing a null id when Gson
     * builds a brand whose JSON has no Id key.
     */
    public Brand() {
        this.id = "";
    }

    public boolean isNULL() {
        return this == NULL;
    }

    /**
     * Returns the first brand whose id equals the given id, or null if there is none. A null id
     * throws on the first element of a non-empty list.
     */
    public static Brand findItem(List<Brand> list, String id) {
        for (Brand brand : list) {
            if (id.equals(brand.id)) {
                return brand;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Brand brand = (Brand) o;

        // Both id and name must match, and two null names count as equal. hashCode combines the
        // same two fields, so equal brands hash alike.
        return id.equals(brand.id)
                && !(name != null ? !name.equals(brand.name) : brand.name != null);

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * Calls equals on each brand's id, so a null brandId just yields false.
     */
    public static boolean containsBrand(List<Brand> models, String brandId) {
        for (Brand model : models) {
            if (model.id.equals(brandId)) return true;
        }
        return false;
    }


    public static class BrandList {
        public List<Brand> list;
        public BrandList(List<Brand> list) {
            this.list = list;
        }
    }
}
