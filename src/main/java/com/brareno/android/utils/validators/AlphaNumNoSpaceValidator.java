package com.brareno.android.utils.validators;

import java.util.regex.Pattern;

/**
 * Accepts text made only of letters and digits: not empty, no spaces or other characters. No
 * caller shows the error message it is given.
 */
public class AlphaNumNoSpaceValidator {
    private static final Pattern ALPHA_NUM = Pattern.compile("[A-Za-z0-9]+");

    public AlphaNumNoSpaceValidator(String errorMessage) {
    }

    public ValidationResult validate(String text) {
        return new ValidationResult(text != null && ALPHA_NUM.matcher(text).matches());
    }

    public static class ValidationResult {
        public final boolean result;

        ValidationResult(boolean result) {
            this.result = result;
        }
    }
}
