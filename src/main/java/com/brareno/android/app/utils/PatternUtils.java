package com.brareno.android.app.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The account rules for the sign-up fields, matched against the whole input.
 */
public final class PatternUtils {
    public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
    /**
     * 3 to 30 letters, digits, dots, dashes or underscores.
     */
    public static final Pattern USERNAME_FORMAT = Pattern.compile("[A-Za-z0-9._-]{3,30}");
    /**
     * At least 6 characters.
     */
    public static final Pattern PASSWORD_FORMAT = Pattern.compile(".{6,}");

    private PatternUtils() {
    }
}
