/*
 * Test-drive request that adds a contact and a car id to the inherited request fields, which
 * supply id and status.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class TestDriveRequest extends BaseServiceRequest {

	@SerializedName("Contact")
	public String contact;
	
	@SerializedName("CarId")
	public String carId;
}
