package com.brareno.android.app.team.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brareno.android.app.R;

/**
 * A card on the team page: the subclass inflates its own body into mContent, and a spinner shows
 * until the card has its data.
 */
public class BaseCard extends FrameLayout {
    protected ViewStub mContent;
    private ProgressBar mProgressBar;

    public BaseCard(Context context) {
        super(context);
        init(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_base_card, this, true);
        mContent = (ViewStub) findViewById(R.id.vs_card_content);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_card_progress);
    }

    public void setProgressBarVisibility(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
