package com.brareno.android.utils.validators;

import java.util.regex.Pattern;

/**
 * Accepts text made only of letters and digits: not empty, no spaces or other characters.
 */
public class AlphaNumNoSpaceValidator {
    private static final Pattern ALPHA_NUM = Pattern.compile("[A-Za-z0-9]+");

    private final String mErrorMessage;

    public AlphaNumNoSpaceValidator(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public ValidationResult validate(String text) {
        boolean valid = text != null && ALPHA_NUM.matcher(text).matches();
        return new ValidationResult(valid, valid ? null : mErrorMessage);
    }

    public static class ValidationResult {
        public final boolean result;
        public final String message;

        ValidationResult(boolean result, String message) {
            this.result = result;
            this.message = message;
        }
    }
}
