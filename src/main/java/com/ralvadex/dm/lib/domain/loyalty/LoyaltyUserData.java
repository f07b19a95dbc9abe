/*
 * One loyalty card of the user as read from JSON, with a shared NULL instance standing for no card
 * and a lookup by card id.
 */
package com.ralvadex.dm.lib.domain.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoyaltyUserData  implements Serializable {
    public static LoyaltyUserData NULL = new LoyaltyUserData();

    @SerializedName("Id")
    public String id;

    @SerializedName("Owner")
    public String owner;

    @SerializedName("Balance")
    public Double balance;

    @SerializedName("CardType")
    public LoyaltyCardType cardType;

    @SerializedName("Number")
    public String number;

    @SerializedName("Content")
    public String content;

    @SerializedName("Attributes")
    public LoyaltyUserDataAttributes attributes;

    /**
     * Compares identity with NULL, so an empty object created elsewhere, or one that was
     * deserialized, does not count.
     */
    public boolean isNull() { return this == NULL; }


    /** Можно ли оплачивать карту данными баллами лояльности */
    public boolean isSpendingAvailable() {
        // Missing attributes count as spending allowed.
        return this.attributes == null || this.attributes.canSpend;
    }

    /**
     * Returns the first card whose id equals cardId, or null for a null cardId, an empty list or
     * no match; cards with a null id never match, and items must not be null.
     */
    public static LoyaltyUserData find(List<LoyaltyUserData> items, String cardId) {
        if (cardId == null || items.isEmpty()) {
            return null;
        }
        for (LoyaltyUserData card : items) {
            if (cardId.equals(card.id)) {
                return card;
            }
        }
        return null;
    }
}
