/*
 * Shows the time zone picker with an event start time, the event's zone and three zone ids as
 * arguments. It then checks the list's labels, the preselected row, and that tapping a row hands
 * that zone to the listener and closes the dialog. The event starts on a July date, and the
 * offsets in the labels match daylight time for each zone.
 */
package com.brareno.android.views.timezonepicker;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeZonePickerDialogFragmentTest {

    @Test
    public void thePickedZoneReachesTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_event_start_time", new DateTime(2026, 7, 4, 12, 0, DateTimeZone.UTC).getMillis());
        bundle.putString("bundle_event_time_zone", "America/Chicago");
        bundle.putStringArray("bundle_event_time_zone_ids",
                new String[]{"Europe/London", "America/New_York", "America/Chicago"});
        TimeZonePickerDialogFragment picker = new TimeZonePickerDialogFragment();
        picker.setArguments(bundle);
        final List<TimeZoneInfo> picked = new ArrayList<>();
        picker.setOnTimeZoneSetListener(new TimeZonePickerDialogFragment.OnTimeZoneSetListener() {
            @Override
            public void onTimeZoneSet(TimeZoneInfo timeZoneInfo) {
                picked.add(timeZoneInfo);
            }
        });

        picker.show(activity.getSupportFragmentManager(), "tz");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ListView list = dialog.getListView();
        // The event's zone is row 0 even though it was listed last, and London, listed first, is
        // row 2, so the rows do not follow the order the ids were given in.
        assertEquals("(GMT-05:00) America/Chicago", list.getItemAtPosition(0));
        assertEquals("(GMT+01:00) Europe/London", list.getItemAtPosition(2));
        // The event's own zone starts out checked.
        assertEquals(0, list.getCheckedItemPosition());

        // Idling after the click lets any work it posted, such as the dismissal, finish before the
        // checks.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        // The listener gets both the id and the same offset-prefixed label shown in the list.
        assertEquals("America/New_York", picked.get(0).mTzId);
        assertEquals("(GMT-04:00) America/New_York", picked.get(0).mDisplayName);
        assertFalse(dialog.isShowing());
    }
}
