package com.brareno.android.views.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that picks any number of its items. A tap opens a dialog of check boxes; the spinner
 * shows the picked items joined by commas, or the hint when none is picked.
 */
public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    private final ArrayAdapter<String> mAdapter;
    private String[] mItems = new String[0];
    private boolean[] mSelected = new boolean[0];
    private String mTitle;
    private String mPositiveButton;
    private String mHint = "";

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(mAdapter);
        refresh();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String text) {
        mPositiveButton = text;
    }

    public void setHint(String hint) {
        mHint = hint;
        refresh();
    }

    /**
     * Replaces the items; none is picked.
     */
    public void setItems(List<String> items) {
        mItems = items.toArray(new String[items.size()]);
        mSelected = new boolean[mItems.length];
        refresh();
    }

    /**
     * Picks exactly the items equal to the given strings.
     */
    public void setSelection(List<String> selection) {
        for (int i = 0; i < mItems.length; i++) {
            mSelected[i] = selection.contains(mItems[i]);
        }
        refresh();
    }

    /**
     * The picked items, in the items' order.
     */
    public List<String> getSelectedStrings() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelected[i]) {
                selected.add(mItems[i]);
            }
        }
        return selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        mSelected[which] = isChecked;
        refresh();
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setMultiChoiceItems(mItems, mSelected, this)
                .setPositiveButton(mPositiveButton, null)
                .show();
        return true;
    }

    private void refresh() {
        List<String> selected = getSelectedStrings();
        mAdapter.clear();
        mAdapter.add(selected.isEmpty() ? mHint : TextUtils.join(", ", selected));
    }
}
