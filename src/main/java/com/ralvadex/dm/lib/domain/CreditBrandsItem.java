/*
 * Gson-mapped pairing of one dealer id with the list of brand ids found under the Brands key.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreditBrandsItem implements Serializable {

	@SerializedName("DealerId")
	public String dealerId;

	@SerializedName("Brands")
	public List<String> brandIds;

}
