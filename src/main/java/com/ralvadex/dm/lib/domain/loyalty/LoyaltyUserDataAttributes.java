package com.ralvadex.dm.lib.domain.loyalty;

import java.io.Serializable;

/**
 * canSpend defaults to true when the key is missing from the JSON.
 */
public class LoyaltyUserDataAttributes implements Serializable {

    /** Можно ли использовать карту для списания бонусных баллов */
    public boolean canSpend = true;
}
