package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.brareno.turtleland.android.R;

/**
 * Asks for an extra contact of a roster member: an optional label and an e-mail address. Add is
 * enabled only while the address is a valid e-mail; an empty label is handed on as null.
 */
public class RosterAddContactDialog {

    public interface RosterAddContactDialogListener {
        void onRosterAddContactDialogYes(String label, String address);

        void onRosterAddContactDialogNo();
    }

    public static void showRosterAddContactDialog(Activity activity, final RosterAddContactDialogListener listener) {
        View view = View.inflate(activity, R.layout.dialog_roster_add_contact, null);
        final EditText label = (EditText) view.findViewById(R.id.et_contact_label);
        final EditText address = (EditText) view.findViewById(R.id.et_contact_address);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.add_extra_contact)
                .setView(view)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = label.getText().toString().trim();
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

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                      .setEnabled(Patterns.EMAIL_ADDRESS.matcher(s.toString().trim()).matches());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
