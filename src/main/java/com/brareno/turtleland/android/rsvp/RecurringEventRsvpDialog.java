/*
 * Shows a single-choice dialog with the first choice preselected. When the user presses OK, the
 * index of the last tapped choice goes to the listener. Cancel has no listener, so it only
 * dismisses the dialog.
 */
package com.brareno.turtleland.android.rsvp;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brareno.turtleland.android.R;

/**
 * Asks whether an RSVP to a recurring event holds for this occurrence only (choice 0) or for
 * every event in the series (choice 1).
 */
public class RecurringEventRsvpDialog {

    public interface RecurringEventRsvpDialogListener {
        void onRecurringEventRsvpDialogOk(int selectedItem);
    }

    public static void showRecurringEventRsvpDialog(Activity activity,
                                                    final RecurringEventRsvpDialogListener listener) {
        // The anonymous click listener needs an effectively final variable that it can still
        // change, so a one-element array is used. It starts at 0 to match the preselected item
        // passed to setSingleChoiceItems.
        final int[] selected = {0};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.recurring_event_rsvp_title)
                .setSingleChoiceItems(R.array.recurring_event_rsvp_choices, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped choice, 0 or 1 for the two-item array.
                        selected[0] = which;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called only here, so if OK is pressed with no tap it
                        // receives 0.
                        listener.onRecurringEventRsvpDialogOk(selected[0]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
