/*
 * Gson-mapped test-drive car (id, name, thumbnail) with a list wrapper and a lookup by id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestDriveCar {

	@SerializedName("CarId")
	public String carId;
	
	@SerializedName("Name")
	public String name;
	
	@SerializedName("Thumbnail")
	public Image thumbnail;


    public static class TestDriveCarList {
        public List<TestDriveCar> list;

        public TestDriveCarList(List<TestDriveCar> list) {
            this.list = list;
        }
    }

    /**
     * Linear scan that returns the first car whose carId equals the argument. A null list, a null
     * argument or no match gives null, and each car in the list needs a non-null carId.
     */
    public static TestDriveCar getTestDriveCarById(String carId, List<TestDriveCar> cars) {
        if (cars == null) {
            return null;
        }
        for (TestDriveCar car : cars) {
            if (car.carId.equals(carId)) {
                return car;
            }
        }
        return null;
    }
}
