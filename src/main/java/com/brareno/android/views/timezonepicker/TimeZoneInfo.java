package com.brareno.android.views.timezonepicker;

/**
 * A time zone as the picker lists it: its id (e.g. "America/Chicago") and the text shown for it,
 * e.g. "(GMT-06:00) America/Chicago".
 */
public class TimeZoneInfo {
    public final String mTzId;
    public final String mDisplayName;
    final int mOffset;

    TimeZoneInfo(String tzId, String displayName, int offset) {
        mTzId = tzId;
        mDisplayName = displayName;
        mOffset = offset;
    }
}
