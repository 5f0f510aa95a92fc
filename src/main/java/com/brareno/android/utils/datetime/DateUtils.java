package com.brareno.android.utils.datetime;

import android.content.Context;
import android.text.format.DateFormat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import java.util.TimeZone;

/**
 * Date and time texts for the screens, in the device's time zone and locale (12 or 24 hour clock
 * as the user set it).
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The long date, e.g. "December 20, 2026".
     */
    public static String getDateFormatLong(Context context, DateTime dateTime) {
        return DateFormat.getLongDateFormat(context).format(dateTime.toDate());
    }

    /**
     * The medium date and the time, e.g. "Dec 20, 2026 6:30 PM".
     */
    public static String getDateTimeFormatMedium(Context context, DateTime dateTime) {
        return DateFormat.getMediumDateFormat(context).format(dateTime.toDate()) + " "
                + getTimeFormat(context, dateTime);
    }

    /**
     * The time of day, e.g. "6:30 PM".
     */
    public static String getTimeFormat(Context context, DateTime dateTime) {
        return DateFormat.getTimeFormat(context).format(dateTime.toDate());
    }

    /**
     * The start time, or "start - end" when there is an end, e.g. "6:30 PM - 8:00 PM".
     */
    public static String getTimeFormat(Context context, DateTime start, DateTime end) {
        String text = getTimeFormat(context, start);
        if (end != null) {
            text += " - " + getTimeFormat(context, end);
        }
        return text;
    }

    /**
     * The device zone's short name at that time after a space, e.g. " EST", to follow a time.
     */
    public static String getLocalTimezoneShort(Context context, DateTime dateTime) {
        TimeZone zone = TimeZone.getDefault();
        return " " + zone.getDisplayName(zone.inDaylightTime(dateTime.toDate()), TimeZone.SHORT);
    }

    /**
     * "Today", "Yesterday" or "Tomorrow" when the day is that close, else the short date, e.g.
     * "Dec 20" (the year is added when it is not this year).
     */
    public static String getDateOnlyFormatFriendly(Context context, DateTime dateTime) {
        return getFriendly(context, dateTime, android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * As getDateOnlyFormatFriendly, with the weekday before the date, e.g. "Sun, Dec 20".
     */
    public static String getDayOfWeekDateOnlyFormatFriendly(Context context, DateTime dateTime) {
        return getFriendly(context, dateTime, android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
                | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY
                | android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
    }

    private static String getFriendly(Context context, DateTime dateTime, int dateFlags) {
        long millis = dateTime.getMillis();
        DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getDefault());
        int days = Days.daysBetween(new LocalDate(zone), new LocalDate(millis, zone)).getDays();
        if (Math.abs(days) <= 1) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(millis,
                    System.currentTimeMillis(), android.text.format.DateUtils.DAY_IN_MILLIS).toString();
        }
        return android.text.format.DateUtils.formatDateTime(context, millis, dateFlags);
    }

    /**
     * Reads the wall-clock date and time in the given zone (the device zone when null), e.g.
     * 18:30 in "America/Chicago" is 18:30 CST whatever zone the device is in.
     */
    public static DateTime applyTZOffset(LocalDateTime dateTime, String timeZoneId) {
        return dateTime.toDateTime(DateTimeZone.forID(timeZoneId));
    }
}
