/*
 * Lighter Gson-mapped car model holding only id, name and image. Its own CarModelList wrapper is
 * separate from CarModel.CarModelList.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModelBase implements Serializable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Image")
    public Image image;

    public static class CarModelList {
        public List<CarModelBase> list;
        public CarModelList(List<CarModelBase> list) {
            this.list = list;
        }
    }
}
