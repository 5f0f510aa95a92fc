package com.brareno.turtleland.android.crud;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.brareno.android.api.eventbus.apiparams.GenericApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Event;
import com.brareno.android.api.models.v2.TimeZone;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.TimeZoneCollection;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.views.timezonepicker.TimeZoneInfo;
import com.brareno.android.views.timezonepicker.TimeZonePickerDialogFragment;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.base.BaseTeamActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Abstract base for the create and edit screens. It holds the date, time and time zone picker
 * state and loads the roster players and time zones. Start date, start time, end date and end time
 * are kept as separate values and are only combined in getDateTimeWithTZ.
 */
public abstract class BaseCrudActivity extends BaseTeamActivity implements TimeZonePickerDialogFragment.OnTimeZoneSetListener {

    public static final String ACTION_KEY = "action";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_EDIT = "edit";

    private static final String FRAG_TAG_TIME_ZONE_PICKER = "timeZonePickerDialogFragment";

    private static final int ROSTER_PLAYERS_STALENESS = 300;
    private static final int TIMEZONES_STALENESS = 360000;

    private static final String AMERICA_LOSANGELES = "America/Los_Angeles";
    private static final String PACIFIC_NEW = "US/Pacific-New";

    private static final String EVENT_TIME_ZONE_FEATURE = "event_time_zone";

    public enum PickerEditType {START, END };

    /**
     * ZZ prints the offset with a colon, for example "+05:00". Joda formatters are immutable, so
     * sharing them statically is fine.
     */
    protected static DateTimeFormatter sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");
    protected static DateTimeFormatter sTimeFormatter = DateTimeFormat.forPattern("hh:mm a");
    protected static DateTimeFormatter sDateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");

    protected boolean mActionCreate;
    protected boolean mActionEdit;

    protected DateTime mDate;
    protected DateTime mStartTime;
    protected DateTime mEndTime;
    protected DateTime mEndDate;
    protected DateTime mInitialStartTime;
    protected DateTime mInitialEndTime;
    protected DateTime mInitialStartDate;
    protected DateTime mInitialEndDate;
    protected String mTimeZoneId;
    protected boolean mShowTimeZone;

    protected RosterPlayerCollection mRosterPlayers;
    private boolean mShowingPicker;
    private TimeZoneCollection mTimeZones;
    private String[] mTimeZoneIds;
    private EditText mTimeZoneEditText;

    /**
     * ACTION_CREATE and ACTION_EDIT are mutually exclusive because they come from one extra. A
     * missing or unknown action leaves both flags false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            String action = i.getStringExtra(ACTION_KEY);
            if (ACTION_CREATE.equals(action)) {
                mActionCreate = true;
            }
            if (ACTION_EDIT.equals(action)) {
                mActionEdit = true;
            }
        }

        // If the team is not loaded yet, onV2TeamReady loads the roster later.
        if (mV2Team != null) {
            getRosterPlayers();
        }

        // Does nothing until mV2Team is set.
        getTimeZoneEnabled();
    }

    /**
     * Loads the roster players and the time zone controls once the v2 team is available.
     */
    @Override
    protected void onV2TeamReady() {
        getRosterPlayers();
        getTimeZoneEnabled();
    }

    /* ---------------------------------------------------------------------------------------------
     * Date and Time Picker Dialogs
     * ------------------------------------------------------------------------------------------ */

    public void setupDatePicker(EditText etDate, PickerEditType pickerEditType) {
        setupDatePicker(etDate, pickerEditType, null);
    }

    public void setupDatePicker(final EditText etDate, final PickerEditType pickerEditType, final View next) {
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(etDate, pickerEditType, next);
            }
        });

        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker(etDate, pickerEditType, next);
                }
            }
        });
    }

    protected void showDatePicker(final EditText etDate, final PickerEditType pickerEditType, final View next) {
        // Clicking an unfocused field fires both the focus and click listeners, so this flag keeps
        // one tap from opening two dialogs. It is cleared when a value is set or the dialog is
        // cancelled.
        if (!mShowingPicker) {
            // DatePickerDialog uses 0-based months while Joda uses 1-based months. For example,
            // March is getMonthOfYear() 3, which is passed as 2, and m + 1 converts it back when
            // the date is set.
            int year = 0, month = 0, day = 0;
            if (pickerEditType == PickerEditType.START) {
                if (mDate != null) {
                    year = mDate.getYear();
                    month = mDate.getMonthOfYear() - 1; // zero-based month
                    day = mDate.getDayOfMonth();
                } else if (mInitialStartDate != null) {
                    year = mInitialStartDate.getYear();
                    month = mInitialStartDate.getMonthOfYear() - 1; // zero-based month
                    day = mInitialStartDate.getDayOfMonth();
                } else {
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
            }
            if (pickerEditType == PickerEditType.END) {
                if (mEndDate != null) {
                    year = mEndDate.getYear();
                    month = mEndDate.getMonthOfYear() - 1; // zero-based month
                    day = mEndDate.getDayOfMonth();
                } else if (mInitialEndDate != null) {
                    year = mInitialEndDate.getYear();
                    month = mInitialEndDate.getMonthOfYear() - 1; // zero-based month
                    day = mInitialEndDate.getDayOfMonth();
                } else if (mDate != null) { // Assume same date as start
                    year = mDate.getYear();
                    month = mDate.getMonthOfYear() - 1; // zero-based month
                    day = mDate.getDayOfMonth();
                } else {
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
            }

            DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker v, int y, int m, int d) {
                    if (pickerEditType == PickerEditType.START) {
                        // Stored at midnight in the device zone. Only year, month and day are read
                        // from it later.
                        mDate = new DateTime(y, m + 1, d, 0, 0); // +1 because of zero-based month
                        etDate.setText(sDateFormatter.print(mDate));
                    }
                    if (pickerEditType == PickerEditType.END) {
                        mEndDate = new DateTime(y, m + 1, d, 0, 0); // +1 because of zero-based month
                        etDate.setText(sDateFormatter.print(mEndDate));
                    }
                    if (next != null) {
                        next.requestFocus();
                    }
                    // Dropping focus lets the next focus on this field trigger the picker again.
                    etDate.clearFocus();
                    hideKeyboard();
                    mShowingPicker = false;
                }
            }, year, month, day);

            datePicker.setTitle(getString(R.string.select_date));
            // The back key cannot dismiss this dialog, so the flag is only reset through the
            // dialog's own buttons.
            datePicker.setCancelable(false);
            // Set before show() so that any focus change caused by the dialog appearing sees the
            // flag and does not open a second picker.
            mShowingPicker = true;
            datePicker.show();
            datePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mShowingPicker = false;
                    if (next != null) {
                        next.requestFocus();
                    }
                    hideKeyboard();
                }
            });
        }
    }

    protected void setupTimePicker(EditText etTime, PickerEditType pickerEditType) {
        setupTimePicker(etTime, pickerEditType, null);
    }

    protected void setupTimePicker(final EditText etTime, final PickerEditType pickerEditType, final View next) {
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(etTime, pickerEditType, next);
            }
        });

        etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showTimePicker(etTime, pickerEditType, next);
                } else {
                    // Unlike the date field, losing focus here also clears the flag, so a picker
                    // left open does not block the next one.
                    mShowingPicker = false;
                }
            }
        });
    }

    private void showTimePicker(final EditText etTime, final PickerEditType pickerEditType, final View next) {
        if (!mShowingPicker) {
            Calendar c = Calendar.getInstance();
            int min = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (pickerEditType == PickerEditType.START) {
                if (mStartTime != null) {
                    min = mStartTime.getMinuteOfHour();
                    hour = mStartTime.getHourOfDay();
                } else if (mInitialStartTime != null) {
                    min = mInitialStartTime.getMinuteOfHour();
                    hour = mInitialStartTime.getHourOfDay();
                }
            }
            if (pickerEditType == PickerEditType.END) {
                if (mEndTime != null) {
                    min = mEndTime.getMinuteOfHour();
                    hour = mEndTime.getHourOfDay();
                } else if (mInitialEndTime != null) {
                    min = mInitialEndTime.getMinuteOfHour();
                    hour = mInitialEndTime.getHourOfDay();
                }
            }

            TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker v, int h, int m) {

                    // Get date, if available
                    int y = 1;
                    int mo = 1;
                    int d = 1;
                    if (mDate != null) {
                        y = mDate.getYear();
                        mo = mDate.getMonthOfYear();
                        d = mDate.getDayOfMonth();
                    }

                    if (pickerEditType == PickerEditType.START) {
                        mStartTime = new DateTime(y, mo, d, h, m);
                        etTime.setText(sTimeFormatter.print(mStartTime));
                    }
                    if (pickerEditType == PickerEditType.END) {
                        mEndTime = new DateTime(y, mo, d, h, m);
                        etTime.setText(sTimeFormatter.print(mEndTime));
                    }
                    hideKeyboard();
                    if (next != null) {
                        next.requestFocus();
                    }
                    mShowingPicker = false;
                }
            }, hour, min, false);
            timePicker.setTitle(getString(R.string.select_time));
            mShowingPicker = true;
            timePicker.show();
            timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mShowingPicker = false;
                    if (next != null) {
                        next.requestFocus();
                    }
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * Set up the time zone picker dialog to appear when the edit field is clicked or focused.
     *
     * @param etTimeZone The time zone edit field.
     */
    protected void setupTimeZonePicker(final EditText etTimeZone) {
        etTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeZonePicker(etTimeZone);
            }
        });

        etTimeZone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showTimeZonePicker(etTimeZone);
                } else {
                    mShowingPicker = false;
                }
            }
        });
    }

    /**
     * Show the time zone picker dialog.
     *
     * @param etTimeZone The time zone edit field that showed this dialog.
     */
    private void showTimeZonePicker(EditText etTimeZone) {
        if (!mShowingPicker) {
            // Remembered so that onTimeZoneSet writes the choice into the field that opened the
            // dialog.
            mTimeZoneEditText = etTimeZone;
            FragmentManager fm = getSupportFragmentManager();

            // Set up the arguments for this dialog fragment.
            Bundle bundle = new Bundle();
            // The dialog is given the event's date so it can show each zone's offset as it will be
            // on that day rather than today.
            bundle.putLong("bundle_event_start_time", getDateForTZPicker().getMillis());
            // Requires mV2Team to be loaded. mTimeZoneIds stays null until a time zone collection
            // has been set.
            bundle.putString("bundle_event_time_zone", mV2Team.timezone);
            bundle.putStringArray("bundle_event_time_zone_ids", mTimeZoneIds);

            TimeZonePickerDialogFragment tzpd = new TimeZonePickerDialogFragment();
            tzpd.setArguments(bundle);
            tzpd.setOnTimeZoneSetListener(this);
            tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
        }
    }

    /**
     * Gets the start date for use in the time zone picker dialog.  For a new event/practice, the start date
     * will not be set yet.  Get whatever date we have and send it to the dialog so the current offset will be
     * correct for that date.
     *
     * @return The start date for the event/practice.  As a last resort, return the current date and time.
     */
    private DateTime getDateForTZPicker() {
        // Order of preference is start (with time), initial start, end, initial end, then now.
        DateTime pickerDate = null;

        // First see if there's a current user selection.
        if (mDate != null) {
            pickerDate = getStartDateTime();
        }
        // Use the initial start date
        else if (mInitialStartDate != null) {
            pickerDate = mInitialStartDate;
        }
        // Use the end date if it exists.
        else if (mEndDate != null) {
            pickerDate = mEndDate;
        }
        // Use the initial end date
        else if (mInitialEndDate != null) {
            pickerDate = mInitialEndDate;
        }

        // If we still don't have a date, just return the current date and time.
        if (pickerDate == null) {
            pickerDate = new DateTime();
        }

        return pickerDate;
    }

    /**
     * @return The start date chosen in the date picker.
     */
    protected DateTime getStartDate() {
        return mDate;
    }

    protected DateTime getStartDateTime() {
        return getDateTimeWithTZ(mDate, mStartTime);
    }

    protected DateTime getEndDateTime() {
        // Without a picked end date the event ends on its start date.
        return getDateTimeWithTZ(mEndDate != null ? mEndDate : mDate, mEndTime);
    }

    /**
     * Combines the given date with the time provided by the time picker, then applies the
     * selected time zone.
     *
     * @param date The start or end date from the date picker.
     * @param inputTime The time provided from the time picker.
     * @return The combined date and time in the selected time zone.
     */
    private DateTime getDateTimeWithTZ(DateTime date, DateTime inputTime) {
        // date is dereferenced without a check, so a start date must be picked, or mDate set,
        // before getStartDateTime, getEndDateTime or the time zone picker is used. Only hour,
        // minute and second are read from inputTime. A null time gives midnight.
        LocalDateTime dateTime;
        if (inputTime == null) {
            dateTime = new LocalDateTime(
                    date.year().get(),
                    date.monthOfYear().get(),
                    date.dayOfMonth().get(),
                    0, 0, 0);
        } else {
            dateTime = new LocalDateTime(
                    date.year().get(),
                    date.monthOfYear().get(),
                    date.dayOfMonth().get(),
                    inputTime.hourOfDay().get(),
                    inputTime.minuteOfHour().get(),
                    inputTime.secondOfMinute().get());
        }
        // Reads the combined wall-clock value in mTimeZoneId. For example, 18:30 on the picked day
        // becomes 18:30 in that zone, whatever the device zone is.
        return DateUtils.applyTZOffset(dateTime, mTimeZoneId);
    }

    /**
     * Sets the end date the date picker falls back to when no end date has been chosen.
     */
    protected void setInitialEndDate(DateTime date) {
        mInitialEndDate = date;
    }

    /* ---------------------------------------------------------------------------------------------
     * Roster Players
     * ------------------------------------------------------------------------------------------ */

    private void getRosterPlayers() {
        if (mV2Team != null) {
            getRosterPlayersForSeason(mV2Team.getCurrentSeasonId());
        }
    }

    /**
     * Get the mRosterPlayers from the API using the passed in seasonId.
     *
     * @param seasonId the season id to filter by
     */
    protected void getRosterPlayersForSeason(int seasonId) {
        RosterPlayersApiParams rpParams = new RosterPlayersApiParams();

        ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
        // Requires mV1Team to be non-null.
        rpParams.team_id = String.valueOf(mV1Team.id);
        rpParams.season_id = String.valueOf(seasonId);
        rpParams.setSportsVersionV1();
        rpParams.useCollectionModel();
        // mRosterPlayers is replaced by whatever getIfStale returns for this season, which
        // must be a RosterPlayerCollection.
        mRosterPlayers = epm.getIfStale(rpParams, ROSTER_PLAYERS_STALENESS);
    }

    /**
     * Show the time zone controls based on feature enablement.
     */
    private void getTimeZoneEnabled() {
        if (mV2Team != null) {
            mShowTimeZone = TurtlelandLaunchManager.getInstance().hasTimeZones();
            if (mShowTimeZone) {
                getTimeZones();
            }
        }
    }

    /**
     * Get the list of time zones.
     */
    private void getTimeZones() {
        GenericApiParams params = new GenericApiParams.Builder()
                .setCollection(true)
                .setPath("time_zones")
                .setSportV1()
                .setCollectionResponseClass(TimeZoneCollection.class)
                .build();

        ApiEndPointManager<GenericApiParams> epm = new ApiEndPointManager<>();
        TimeZoneCollection timeZones = epm.getIfStale(params, TIMEZONES_STALENESS);

        // A null result is ignored by setTimeZones, so previously loaded ids are kept.
        setTimeZones(timeZones);
    }

    /**
     * Set the time zones collection and move the identifiers to a String array.
     *
     * @param timeZones The time zones collection.
     */
    protected void setTimeZones(TimeZoneCollection timeZones) {
        if (timeZones != null) {
            mTimeZones = timeZones;
            mTimeZoneIds = getAvailableTimeZoneIds();
        }
    }

    /**
     * Get the list of application defined time zone identifiers.
     *
     * @return The list of time zone identifiers we support.
     */
    private String[] getAvailableTimeZoneIds() {
        // Returns null when there is no collection or result list, and an empty array when no
        // entry qualifies. Server order and duplicates are kept.
        String[] ids = null;
        if (mTimeZones != null && mTimeZones.result != null) {
            List<String> timezoneIds = new ArrayList<>();
            for (TimeZone tz : mTimeZones.result) {
                // Keep only entries that have both a country code and an identifier.
                if (!TextUtils.isEmpty(tz.country_code) && !TextUtils.isEmpty(tz.identifier)) {
                    timezoneIds.add(tz.identifier);
                }
            }
            ids = timezoneIds.toArray(new String[timezoneIds.size()]);
        }
        return ids;
    }

    protected void showSuccessAndExit(int stringId) {
        // Marks the data as changed so the screen receiving the result reloads it.
        setRefreshData(true);
        setSuccessMsg(stringId);
        finishWithResult();
    }

    protected void showWarningAndExit(int stringId) {
        setRefreshData(true);
        setWarningMsg(stringId);
        finishWithResult();
    }

    protected void setEventTimezone(Event event) {

        // Precedence is the event's own zone, then the team's zone, then the device zone.
        String timezone = java.util.TimeZone.getDefault().getID(); // Default to user's when timezone isn't available

        // Use a local copy of the time zone value if we have one..
        if ((event != null) && (event.local_timezone != null)) {
            timezone = event.local_timezone;
        }
        // ...or use the home team's official time zone.
        else if ((mV2Team != null) && (mV2Team.timezone != null)) {
            timezone = mV2Team.timezone;
        }

        // Map "US/Pacific-New" to "America/Los_Angeles"
        if (PACIFIC_NEW.equals(timezone)) {
            timezone = AMERICA_LOSANGELES;
        }

        mTimeZoneId = timezone;
    }

    /**
     * A null selection is ignored. mTimeZoneEditText is only set once showTimeZonePicker has run.
     */
    @Override
    public void onTimeZoneSet(TimeZoneInfo tzi) {
        if (tzi != null) {
            mTimeZoneEditText.setText(tzi.mDisplayName);
            mTimeZoneId = tzi.mTzId;
        }
    }
}
