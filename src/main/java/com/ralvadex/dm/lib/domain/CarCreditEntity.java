/*
 * Gson-mapped car loan request holding an amount and a term in months for a brand and model
 * through a dealer, along with its status.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarCreditEntity implements Serializable {

  @SerializedName("Id")
  public String id;
  @SerializedName("Amount")
  public Integer money;
  @SerializedName("Months")
  public Integer months;
  @SerializedName("Status")
  public RequestState state;
  @SerializedName("DealerId")
  public String dealerId;
  /**
   * Has no SerializedName, so Gson matches this field by its own name, brandId.
   */
  public String brandId;
  @SerializedName("BrandName")
  public String brandName;
  @SerializedName("ModelId")
  public String modelId;
  @SerializedName("ModelName")
  public String modelName;
  @SerializedName("DealerName")
  public String dealerName;

  public CarCreditEntity() {
  }

}
