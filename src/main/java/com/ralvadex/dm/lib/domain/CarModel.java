/*
 * Gson-mapped car model with its brand and image. It has a shared NULL sentinel detected by
 * identity, id-only equality, and its own CarModelList wrapper.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModel implements Serializable {

    public static final CarModel NULL = new CarModel();

    @SerializedName("Id")
    public String id;

    @SerializedName("Code")
    public String code;

    @SerializedName("Name")
    public String name;

    @SerializedName("Image")
    public Image image;

    @SerializedName("Brand")
    public Brand brand;

    private static final long serialVersionUID = -3291585408556331177L;

    /**
     * Starting with an empty id lets equals call carModel.id.equals without a null check when the
     * JSON has no Id key.
     */
    public CarModel() {
        this.id = "";
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Equality looks at id alone, so two models with the same id but different names or brands
        // are equal. Because instanceof is used, subclass instances can be equal as well.
        if (o instanceof CarModel) {
            CarModel carModel = (CarModel) o;
            return carModel.id.equals(id);
        }
        return false;
    }

    public boolean isNULL() {
        return this == NULL;
    }

    public static class CarModelList {
        public List<CarModel> list;
        public CarModelList(List<CarModel> list) {
            this.list = list;
        }
    }
}
