package com.brareno.android.utils.bitmaps;

import android.graphics.Color;

public final class BitmapUtility {
    private BitmapUtility() {
    }

    /**
     * A colour is bright when its perceived brightness (YIQ luma, 0..255) is at least 128, so dark
     * text reads better on it than light text. Alpha is ignored.
     */
    public static boolean isBright(int color) {
        int luma = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luma >= 128;
    }
}
