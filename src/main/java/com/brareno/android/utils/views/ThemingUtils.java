package com.brareno.android.utils.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

import com.brareno.android.utils.bitmaps.BitmapUtility;
import com.brareno.android.utils.drawable.ColorUtils;

public final class ThemingUtils {
    private ThemingUtils() {
    }

    /**
     * Colours the app bar and its toolbar with the given colour, the status bar a little darker,
     * and the toolbar's titles and icons black on a bright colour or white on a dark one.
     *
     * @return the foreground colour chosen, for the caller's own toolbar views
     */
    public static int setAppBarLayoutTheme(Activity activity, AppBarLayout appBarLayout, Toolbar toolbar, int color) {
        int foreground = BitmapUtility.isBright(color) ? Color.BLACK : Color.WHITE;

        appBarLayout.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        toolbar.setTitleTextColor(foreground);
        toolbar.setSubtitleTextColor(foreground);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().mutate().setColorFilter(foreground, PorterDuff.Mode.SRC_ATOP);
        }
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().mutate().setColorFilter(foreground, PorterDuff.Mode.SRC_ATOP);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ColorUtils.changeBrightness(color, 0.8f));
        }
        return foreground;
    }
}
