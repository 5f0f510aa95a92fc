// Stands in for BottomBar 1.3 (com.roughike:bottom-bar, not served): a tab bar built from a menu
// resource below the view it is attached to, one tab per menu item, the first selected at start.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    private static final int INACTIVE_TAB_COLOR = Color.GRAY;

    private final LinearLayout mTabs;
    private OnMenuTabClickListener mListener;
    private int mActiveTabColor = Color.BLACK;
    private View mSelectedTab;

    private BottomBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setBackgroundColor(Color.WHITE);
    }

    /**
     * Puts the bar where the given view was, with the view above the tabs. The saved state is not
     * read: the first tab is selected again.
     */
    public static BottomBar attach(View view, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        bar.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bar.addView(bar.mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        parent.addView(bar, index, params);
        return bar;
    }

    /**
     * Tablets get the bar at the bottom as well, so there is nothing to switch off.
     */
    public void noTabletGoodness() {
    }

    public void setActiveTabColor(int color) {
        mActiveTabColor = color;
    }

    /**
     * One tab per item (its id, title and icon), then the first is selected and reported.
     */
    public void setItemsFromMenu(int menuRes, OnMenuTabClickListener listener) {
        mListener = listener;
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setId(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon().mutate(), null, null);
            tab.setOnClickListener(this);
            paint(tab, INACTIVE_TAB_COLOR);
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        onClick(mTabs.getChildAt(0));
    }

    @Override
    public void onClick(View tab) {
        if (tab == mSelectedTab) {
            mListener.onMenuTabReSelected(tab.getId());
            return;
        }
        if (mSelectedTab != null) {
            paint((TextView) mSelectedTab, INACTIVE_TAB_COLOR);
        }
        mSelectedTab = tab;
        paint((TextView) tab, mActiveTabColor);
        mListener.onMenuTabSelected(tab.getId());
    }

    private static void paint(TextView tab, int color) {
        tab.setTextColor(color);
        tab.getCompoundDrawables()[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
