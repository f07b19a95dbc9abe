/*
 * Holds one payment's result as mapped from JSON: dealer, legal entity, document and bill numbers,
 * the amount as an int and a success flag.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable{
	
	@SerializedName("DealerId")
	public String DealerId;
	
	@SerializedName("LegalId")
	public String LegalId;
	
	@SerializedName("DocumentNumber")
	public String DocumentNumber;
	
	@SerializedName("Amount")
	public int Amount;
	
	@SerializedName("Successfully")
	public boolean Successfully;
	
	@SerializedName("BillNumber")
	public String BillNumber;

}
