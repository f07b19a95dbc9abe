/*
 * One loyalty points operation from JSON: its date, type code, description, amount and resulting
 * balance. operationType is meant to hold one of the three constants. The numeric fields are
 * boxed, so absent values stay null.
 */
package com.ralvadex.dm.lib.domain.loyalty;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LoyaltyOperation {
    public static final int ADD_POINTS = 1; //Начисление баллов
    public static final int REMOVE_POINTS = 2; //Списание баллов
    public static final int ORIGINAL_VALUE = 3; //Сообщение об исходном значении

    @SerializedName("OperationDate")
    public Date operationDate;

    @SerializedName("OperationType")
    public Integer operationType;

    @SerializedName("Description")
    public String description;

    @SerializedName("Amount")
    public Double amount;

    @SerializedName("NewBalance")
    public Double balance;
}
