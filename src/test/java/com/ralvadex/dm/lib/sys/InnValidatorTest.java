/*
 * Plain JUnit checks of InnValidator's static methods, with no Android runtime.
 */
package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The taxpayer number (INN) and document code checks used by the taxes and fines forms. */
public class InnValidatorTest {

    @Test
    public void twelveDigitInnNeedsBothCheckDigits() {
        // Surrounding spaces are accepted. Changing the last digit (9 to 8) or the eleventh (5 to
        // 4) breaks one of the two check digits, and a 10-digit string or one with a letter is
        // rejected.
        assertTrue(InnValidator.isValidInn(" 500100732259 "));
        assertFalse(InnValidator.isValidInn("500100732258"));
        assertFalse(InnValidator.isValidInn("500100732249"));
        assertFalse(InnValidator.isValidInn("5001007322"));
        assertFalse(InnValidator.isValidInn("50010073225a"));
    }

    @Test
    public void documentCodesTakeDigitsOrLetters() {
        assertTrue(InnValidator.isMixedLetterCode("77AB123456"));
        assertTrue(InnValidator.isMixedLetterCode("7712123456"));
        assertTrue(InnValidator.isCyrillicCode("77\u0410\u0401123456"));
        assertFalse(InnValidator.isCyrillicCode("77AB123456"));
        assertFalse(InnValidator.isMixedLetterCode("77A1123456"));
    }
}
