/*
 * Gson-mapped pair of lists, the test-drive cars and the dealers, read from one JSON object.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TestDriveCarsAndDealers implements Serializable {

	@SerializedName("TestDriveCars")
	public List<TestDriveCar> TestDriveCars;
	
	@SerializedName("Dealers")
	public List<Dealer> Dealers;
	
}
