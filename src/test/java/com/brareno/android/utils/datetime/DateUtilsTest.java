/*
 * Pins DateUtils output under a US English locale, with both the JDK and Joda default zones set to
 * New York and restored after each test so later tests keep their own zones. Expected strings go
 * through plain() first, so a no-break or narrow no-break space before AM/PM still matches an
 * ordinary space. The cases cover relative day names, short and long dates, single times and
 * ranges, the short zone name in standard and daylight time, and a wall-clock time read in a named
 * zone or in the default zone.
 */
package com.brareno.android.utils.datetime;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DateUtilsTest {
    private static final DateTimeZone NEW_YORK = DateTimeZone.forID("America/New_York");

    private final Context mContext = RuntimeEnvironment.getApplication();
    private TimeZone mDefaultZone;
    private DateTimeZone mDefaultJodaZone;

    @Before
    public void setUp() {
        mDefaultZone = TimeZone.getDefault();
        mDefaultJodaZone = DateTimeZone.getDefault();
        // Java and Joda each keep a separate default zone, so both are set to the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(NEW_YORK);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
        DateTimeZone.setDefault(mDefaultJodaZone);
    }

    /** ICU may put a narrow no-break space before AM/PM. */
    private static String plain(String text) {
        return text.replace('\u202f', ' ').replace('\u00a0', ' ');
    }

    @Test
    public void cardsNameNearbyDaysAndShowTheDateOtherwise() {
        // Noon keeps the value well away from midnight, so the day names do not depend on the hour
        // the test runs.
        DateTime now = DateTime.now(NEW_YORK).withTime(12, 0, 0, 0);

        assertEquals("Today", DateUtils.getDateOnlyFormatFriendly(mContext, now));
        assertEquals("Yesterday", DateUtils.getDateOnlyFormatFriendly(mContext, now.minusDays(1)));
        assertEquals("Tomorrow", DateUtils.getDayOfWeekDateOnlyFormatFriendly(mContext, now.plusDays(1)));

        DateTime longAgo = new DateTime(2015, 3, 7, 18, 30, NEW_YORK);
        assertEquals("Mar 7, 2015", DateUtils.getDateOnlyFormatFriendly(mContext, longAgo));
        assertEquals("Sat, Mar 7, 2015", DateUtils.getDayOfWeekDateOnlyFormatFriendly(mContext, longAgo));
        // The en-US qualifier gives the 12-hour clock with AM/PM.
        assertEquals("6:30 PM", plain(DateUtils.getTimeFormat(mContext, longAgo)));
    }

    @Test
    public void rsvpEventTextJoinsTheTimeRangeAndTheLocalZone() {
        DateTime start = new DateTime(2026, 1, 20, 18, 30, NEW_YORK);
        DateTime end = start.plusMinutes(90);

        assertEquals("January 20, 2026", DateUtils.getDateFormatLong(mContext, start));
        assertEquals("6:30 PM - 8:00 PM", plain(DateUtils.getTimeFormat(mContext, start, end)));
        assertEquals("6:30 PM", plain(DateUtils.getTimeFormat(mContext, start, null)));
        // The leading space is part of the returned text; the January date gives EST and the same
        // date moved to July gives EDT, so the name follows daylight time at that instant.
        assertEquals(" EST", DateUtils.getLocalTimezoneShort(mContext, start));
        assertEquals(" EDT", DateUtils.getLocalTimezoneShort(mContext, start.withMonthOfYear(7)));
    }

    @Test
    public void messageDateShowsTheDateAndTheTime() {
        DateTime sent = new DateTime(2026, 1, 20, 9, 5, NEW_YORK);

        assertEquals("Jan 20, 2026 9:05 AM", plain(DateUtils.getDateTimeFormatMedium(mContext, sent)));
    }

    @Test
    public void wallClockTimeIsReadInTheGivenZone() {
        LocalDateTime wallClock = new LocalDateTime(2026, 1, 20, 18, 30);

        DateTime chicago = DateUtils.applyTZOffset(wallClock, "America/Chicago");
        // In January, Chicago is at UTC-6, so 18:30 there is 00:30 UTC the next day; with a null
        // zone, the same wall clock is read in the default zone, which is New York here.
        assertEquals(new DateTime(2026, 1, 21, 0, 30, DateTimeZone.UTC).getMillis(), chicago.getMillis());
        assertEquals(new DateTime(2026, 1, 20, 18, 30, NEW_YORK).getMillis(),
                DateUtils.applyTZOffset(wallClock, null).getMillis());
    }
}
