/*
 * Shows a dialog built from dialog_roster_add_contact and reports the result to the listener. Add
 * passes the trimmed label and address; Cancel calls the No method. Nothing is kept between calls.
 */
package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brareno.turtleland.android.R;

/**
 * Asks for an extra contact of a roster member: an optional label and an e-mail address. An empty
 * label is handed on as null.
 */
public class RosterAddContactDialog {

    public interface RosterAddContactDialogListener {
        void onRosterAddContactDialogYes(String label, String address);

        void onRosterAddContactDialogNo();
    }

    /**
     * listener must be non-null, since neither button checks it. Closing the dialog with Back or
     * an outside tap calls neither method.
     */
    public static void showRosterAddContactDialog(Activity activity, final RosterAddContactDialogListener listener) {
        View view = View.inflate(activity, R.layout.dialog_roster_add_contact, null);
        final EditText label = (EditText) view.findViewById(R.id.et_contact_label);
        final EditText address = (EditText) view.findViewById(R.id.et_contact_address);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_extra_contact)
                .setView(view)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A label of only spaces trims to empty and becomes null; "  Home "
                        // becomes "Home".
                        String s = label.getText().toString().trim();
                        // The address is trimmed but not checked, so an empty field arrives as "".
                        listener.onRosterAddContactDialogYes(TextUtils.isEmpty(s) ? null : s,
                                                             address.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRosterAddContactDialogNo();
                    }
                })
                .show();
    }
}
