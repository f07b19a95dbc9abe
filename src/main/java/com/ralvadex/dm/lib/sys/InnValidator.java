/*
 * Validates a 12-digit identifier by its two trailing check digits and matches two 10-character
 * code formats. The mixed format accepts Latin or Cyrillic letters; the Cyrillic format accepts
 * only Cyrillic.
 */
package com.ralvadex.dm.lib.sys;

import java.util.regex.Pattern;

public class InnValidator {

    private static final Pattern innPattern = Pattern.compile("^\\d{12}$");
    private static final int[] innWeights = new int[]{3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
    private static final Pattern mixedCodePattern = Pattern.compile("^\\d{2}(\\d{2}|[a-zA-Zа-яА-Я\u0401\u0451]{2})\\d{6}$");
    private static final Pattern cyrillicCodePattern = Pattern.compile("^\\d{2}(\\d{2}|[а-яА-Я\u0401\u0451]{2})\\d{6}$");

    public static boolean isValidInn(String inn) {
        // A null argument throws NullPointerException here.
        inn = inn.trim();

        return innPattern.matcher(inn).matches()
                && checksumDigit(inn, 2, 1) && checksumDigit(inn, 1, 0);
    }

    /**
     * Weights the first length−foot digits starting at innWeights[offset], takes the sum mod 11
     * mod 10, and compares it with the next digit. For example, a sum of 21 gives 21 % 11 = 10,
     * then 10 % 10 = 0.
     */
    private static boolean checksumDigit(String inn, int foot, int offset) {
        int result = 0;

        int innLength = inn.length();
        for (int i = 0; i < innLength - foot; i++) {
            result += (inn.charAt(i) - '0') * innWeights[i + offset];
        }
        result = result % 11 % 10;

        return result == inn.charAt(innLength - foot) - '0';
    }

    public static boolean isMixedLetterCode(String code) {
        return mixedCodePattern.matcher(code).matches();
    }

    public static boolean isCyrillicCode(String code){
        return cyrillicCodePattern.matcher(code).matches();
    }
}
