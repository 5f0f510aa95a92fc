package com.brareno.android.views.timezonepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A dialog listing time zones by their UTC offset on the event's date, with the current zone
 * checked. Picking one hands it to the listener and closes the dialog.
 * Arguments: the event start in ms, the current zone id and the zone ids to list (all the
 * device's zones when absent).
 */
public class TimeZonePickerDialogFragment extends DialogFragment {

    public interface OnTimeZoneSetListener {
        void onTimeZoneSet(TimeZoneInfo timeZoneInfo);
    }

    private static final String BUNDLE_EVENT_START_TIME = "bundle_event_start_time";
    private static final String BUNDLE_EVENT_TIME_ZONE = "bundle_event_time_zone";
    private static final String BUNDLE_EVENT_TIME_ZONE_IDS = "bundle_event_time_zone_ids";

    private OnTimeZoneSetListener mListener;

    public void setOnTimeZoneSetListener(OnTimeZoneSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        long time = args.getLong(BUNDLE_EVENT_START_TIME);
        String current = args.getString(BUNDLE_EVENT_TIME_ZONE);
        String[] ids = args.getStringArray(BUNDLE_EVENT_TIME_ZONE_IDS);
        if (ids == null) {
            ids = TimeZone.getAvailableIDs();
        }

        final List<TimeZoneInfo> zones = getTimeZones(ids, time);
        String[] names = new String[zones.size()];
        int checked = -1;
        for (int i = 0; i < zones.size(); i++) {
            names[i] = zones.get(i).mDisplayName;
            if (zones.get(i).mTzId.equals(current)) {
                checked = i;
            }
        }

        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onTimeZoneSet(zones.get(which));
                        }
                        dismiss();
                    }
                })
                .create();
    }

    /**
     * The zones sorted by their offset at the time, then by id.
     */
    private static List<TimeZoneInfo> getTimeZones(String[] ids, long time) {
        List<TimeZoneInfo> zones = new ArrayList<>();
        for (String id : ids) {
            int offset = TimeZone.getTimeZone(id).getOffset(time);
            int minutes = Math.abs(offset) / 60000;
            String name = String.format(Locale.US, "(GMT%s%02d:%02d) %s", offset < 0 ? "-" : "+",
                    minutes / 60, minutes % 60, id);
            zones.add(new TimeZoneInfo(id, name, offset));
        }
        Collections.sort(zones, new Comparator<TimeZoneInfo>() {
            @Override
            public int compare(TimeZoneInfo a, TimeZoneInfo b) {
                return a.mOffset != b.mOffset ? (a.mOffset < b.mOffset ? -1 : 1) : a.mTzId.compareTo(b.mTzId);
            }
        });
        return zones;
    }
}
