/*
 * Builds one equal-width tab per page of the pager's adapter and wires both directions between
 * tabs and pager: a tap moves the pager to that tab's page, and a page listener on the pager
 * recolours the tabs when the page changes. mViewPager is shared by the tap handlers and
 * showSelected. Call setTabHorizontalMargin before setViewPager, because the margin is only read
 * while the tabs are built. The selected colour is read on every recolour, but the first colouring
 * happens at the end of setViewPager.
 */
package com.brareno.android.views.tabview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareno.android.views.R;

/**
 * A row of tabs, one per page of a ViewPager and titled with the page titles. Tapping a tab shows
 * its page; the current page's tab is drawn in the selected colour.
 */
public class TabView extends LinearLayout {
    /**
     * Null until setViewPager runs. The tap handlers and showSelected both read it, and
     * showSelected is only reached from setViewPager or its page listener.
     */
    private ViewPager mViewPager;
    /**
     * Applied in pixels to both the left and right of every tab, so two neighbouring tabs end up
     * twice this far apart.
     */
    private int mTabHorizontalMargin;
    /**
     * A resolved colour value, not a resource id, because it is passed straight to setTextColor.
     */
    private int mTabSelectedColor;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabHorizontalMargin(int margin) {
        mTabHorizontalMargin = margin;
    }

    public void setTabSelectedColor(int color) {
        mTabSelectedColor = color;
    }

    /**
     * Builds the tabs from the pager's adapter. The page listener hears the pager's page events
     * and the click listener each tab tap (after the page is switched).
     */
    public void setViewPager(ViewPager viewPager, final ViewPager.OnPageChangeListener pageListener,
                             final View.OnClickListener clickListener) {
        mViewPager = viewPager;
        // Clears earlier tabs so that each call rebuilds the row instead of appending to it, and
        // so that child index keeps matching page index.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 splits the row evenly: with 3 pages, each tab gets a
            // third of the width left after the margins.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(mTabHorizontalMargin, 0, mTabHorizontalMargin, 0);
            // The anonymous listener needs a final copy of the loop index.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the page really changes, this fires onPageSelected, which recolours the
                    // tabs. clickListener runs after that, and it also runs when the tapped tab is
                    // already current; it must be non-null.
                    mViewPager.setCurrentItem(page);
                    clickListener.onClick(v);
                }
            });
            addView(tab, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The tabs are recoloured before the caller's listener runs, so that listener
                // already sees the new selection.
                showSelected();
                pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageListener.onPageScrollStateChanged(state);
            }
        });
        // No page event fires for the page that is already current, so the first colouring is done
        // here.
        showSelected();
    }

    private void showSelected() {
        int unselected = ContextCompat.getColor(getContext(), R.color.view_tab_unselected);
        for (int i = 0; i < getChildCount(); i++) {
            // Tab i shows page i, because the tabs were added in page order.
            boolean selected = mViewPager.getCurrentItem() == i;
            ((TextView) getChildAt(i)).setTextColor(selected ? mTabSelectedColor : unselected);
        }
    }
}
