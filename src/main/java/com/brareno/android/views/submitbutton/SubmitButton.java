package com.brareno.android.views.submitbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brareno.android.views.R;

/**
 * A button with its label (android:text) and a spinner beside it to show that a request is
 * under way, on a plain background that is grey while disabled.
 */
public class SubmitButton extends FrameLayout {
    private final TextView mText;
    private final ProgressBar mSpinner;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_submit_button, this, true);
        mText = (TextView) findViewById(R.id.tv_submit_button_text);
        mSpinner = (ProgressBar) findViewById(R.id.pb_submit_button_spinner);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText.setText(a.getText(0));
        a.recycle();
        setBackgroundResource(R.drawable.view_submit_button_background);
        setClickable(true);
        setSpinnerInvisible();
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setSpinnerVisible() {
        mSpinner.setVisibility(View.VISIBLE);
    }

    public void setSpinnerInvisible() {
        mSpinner.setVisibility(View.INVISIBLE);
    }
}
