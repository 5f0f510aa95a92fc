package com.brareno.android.utils;

import android.content.res.Resources;
import android.os.Build;

public final class Device {
    private Device() {
    }

    public static boolean isPreLollypop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Converts dp to pixels with the screen's density, e.g. 10dp is 20px on an xhdpi screen.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
