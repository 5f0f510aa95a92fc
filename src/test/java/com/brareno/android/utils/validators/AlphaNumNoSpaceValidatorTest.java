/*
 * Checks that the validator accepts text made only of letters and digits, and rejects null, empty,
 * spaced, signed or punctuated text. Each failing case passes its input as the assertion message,
 * so a failure names the input.
 */
package com.brareno.android.utils.validators;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlphaNumNoSpaceValidatorTest {
    private final AlphaNumNoSpaceValidator mValidator = new AlphaNumNoSpaceValidator("error");

    @Test
    public void lettersAndDigitsPass() {
        assertTrue(mValidator.validate("21").result);
        assertTrue(mValidator.validate("0").result);
        assertTrue(mValidator.validate("Abc12").result);
    }

    @Test
    public void emptySpacedOrOtherTextFails() {
        String[] invalid = {null, "", " ", "2 1", " 21", "-3", "3.5", "12-10"};
        for (String text : invalid) {
            assertFalse(text, mValidator.validate(text).result);
        }
    }
}
