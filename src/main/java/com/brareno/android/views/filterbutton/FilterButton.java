/*
 * Shows a count line over a fixed label and keeps its colours in step with an active flag. The
 * label is read once from the XML text when the view is built. Each change of count or state
 * rebuilds the text, background and text colour in refresh, and a disabled button is drawn at half
 * opacity.
 */
package com.brareno.android.views.filterbutton;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brareno.android.views.R;

/**
 * A toggle that shows a count above its label (android:text). A click flips it between active
 * and not before the click listener runs, so the listener reads the new state.
 */
public class FilterButton extends TextView {
    private CharSequence mLabel;
    private String mCount;
    private boolean mActive;

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is saved before refresh replaces the text, so later refreshes keep the label
        // even though the shown text gains the count.
        mLabel = getText();
        setGravity(Gravity.CENTER);
        setClickable(true);
        refresh();
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
        refresh();
    }

    public void setCount(String count) {
        mCount = count;
        refresh();
    }

    @Override
    public boolean performClick() {
        setActive(!mActive);
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void refresh() {
        // A null count shows the label alone; count "3" with label "Inbox" shows as "3\nInbox".
        setText(mCount == null ? mLabel : mCount + "\n" + mLabel);
        setBackgroundColor(ContextCompat.getColor(getContext(),
                mActive ? R.color.view_filter_active : R.color.view_filter_inactive));
        setTextColor(ContextCompat.getColor(getContext(),
                mActive ? R.color.view_filter_active_text : R.color.view_filter_inactive_text));
    }
}
