package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.TimeZone;

/**
 * The time zones the API supports.
 */
public class TimeZoneCollection extends ResultCollection<TimeZone> {
}
