/*
 * Drives MultiSelectSpinner inside a real activity: items are set, a selection is applied, the
 * dialog opened by a click toggles checks, and a new item list resets everything. The adapter's
 * first item shows either the hint or the joined selection.
 */
package com.brareno.android.views.spinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectSpinnerTest {

    @Test
    public void selectionFollowsTheItemsOrderAndTheDialogsChecks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiSelectSpinner spinner = new MultiSelectSpinner(activity, null);
        spinner.setHint("Position");
        spinner.setItems(Arrays.asList("P", "C", "SS"));
        // With nothing selected, the adapter's item is the hint.
        assertEquals("Position", spinner.getAdapter().getItem(0));

        // The selection keeps the items' order, not the order given, and drops X because it is not
        // one of the items.
        spinner.setSelection(Arrays.asList("SS", "P", "X"));
        assertEquals(Arrays.asList("P", "SS"), spinner.getSelectedStrings());
        assertEquals("P, SS", spinner.getAdapter().getItem(0));

        assertTrue(spinner.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Clicking position 1 checks C and clicking position 0 unchecks P, which leaves C and SS.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("C", "SS"), spinner.getSelectedStrings());

        // Replacing the items clears the selection, so the hint shows again.
        spinner.setItems(Collections.singletonList("1B"));
        assertEquals(Collections.<String>emptyList(), spinner.getSelectedStrings());
        assertEquals("Position", spinner.getAdapter().getItem(0));
    }
}
