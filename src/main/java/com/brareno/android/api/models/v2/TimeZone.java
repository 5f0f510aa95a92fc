package com.brareno.android.api.models.v2;

/**
 * A time zone the API supports.
 */
public class TimeZone {
    public String identifier;
    public String country_code;
}
