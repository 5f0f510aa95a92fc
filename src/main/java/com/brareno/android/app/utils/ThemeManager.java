/*
 * Holds the app's theme colors, read from color resources once when setUp first runs and returned
 * unchanged afterwards. setUp must be called before getInstance, which otherwise returns null.
 */
package com.brareno.android.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.brareno.android.app.R;

/**
 * A singleton configuration object to manage the theme of the app
 */
public final class ThemeManager {
    private static ThemeManager sInstance;

    private final Context mContext;
    private final int mPrimaryColor;
    private final int mPrimaryDarkColor;
    private final int mAccentColor;
    private final int mTextColor;
    private final int mTextLightColor;

    private ThemeManager(Context c) {
        mContext = c;

        // Colors are resolved against the Context given to the first setUp. A later theme or
        // configuration change does not update these values.
        mPrimaryColor = ContextCompat.getColor(mContext, R.color.colorPrimary);
        mPrimaryDarkColor = ContextCompat.getColor(mContext, R.color.colorPrimaryDark);
        mAccentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
        mTextColor = ContextCompat.getColor(mContext, R.color.color_content);
        mTextLightColor = ContextCompat.getColor(mContext, R.color.color_content_light);
    }

    public static void setUp(Context context) {
        // If it's been setup already, ignore the call
        if (sInstance == null) {
            // A second setUp call with a different Context keeps the first instance and its
            // colors.
            sInstance = new ThemeManager(context);
        }
    }

    /**
     * Get an instance of this theme manager
     *
     * @return singleton instance
     */
    public static ThemeManager getInstance() {
        return sInstance;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public int getPrimaryDarkColor() {
        return mPrimaryDarkColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextLightColor() {
        return mTextLightColor;
    }
}
