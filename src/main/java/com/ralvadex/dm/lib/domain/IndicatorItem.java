/*
 * A plain holder whose public fields are filled when the indicator data is parsed; nothing here
 * checks them, so any of them may be null.
 */
package com.ralvadex.dm.lib.domain;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * One dashboard indicator read from the bundled "indicators.json": its name, its lamp colour and
 * its texts per language key ("rus", "eng").
 */
public class IndicatorItem {

    public String name;

    public String color;

    /**
     * Keyed by language key; a language missing from the data gives null from get.
     */
    public HashMap<String, IndicatorTextItem> indicatorTexts;

    /**
     * The texts of an indicator in one language: a title and the remaining key-value pairs, sorted
     * by key.
     */
    public static class IndicatorTextItem {

        public String title;

        public List<Pair<String, String>> textPairs;
    }
}
