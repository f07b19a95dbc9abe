package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Информация о количестве бонусов на карте Магнитки
 */
public class KiaMagnitkaLoyalityResponse implements Serializable {

    /**
     * Bonus count on the loyalty card.
     */
    @SerializedName("bonus")
    public int bonus;
}
