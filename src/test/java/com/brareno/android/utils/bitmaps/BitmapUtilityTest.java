/*
 * Checks BitmapUtility.isBright on three light and three dark colours, including a light green and
 * a deep blue given as hex. Any change to its brightness formula or threshold must keep all six on
 * the same side.
 */
package com.brareno.android.utils.bitmaps;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilityTest {

    @Test
    public void lightColoursAreBrightAndDarkOnesAreNot() {
        assertTrue(BitmapUtility.isBright(Color.WHITE));
        assertTrue(BitmapUtility.isBright(Color.YELLOW));
        assertTrue(BitmapUtility.isBright(Color.parseColor("#8BC34A")));

        assertFalse(BitmapUtility.isBright(Color.BLACK));
        assertFalse(BitmapUtility.isBright(Color.RED));
        assertFalse(BitmapUtility.isBright(Color.parseColor("#0D47A1")));
    }
}
