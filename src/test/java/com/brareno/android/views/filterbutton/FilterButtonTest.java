package com.brareno.android.views.filterbutton;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FilterButtonTest {

    @Test
    public void aClickFlipsTheStateBeforeTheListenerReadsIt() {
        final FilterButton button = new FilterButton(RuntimeEnvironment.getApplication());
        button.setText("Yes");
        final List<Boolean> seen = new ArrayList<>();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seen.add(((FilterButton) v).isActive());
            }
        });
        assertFalse(button.isActive());

        button.performClick();
        button.performClick();
        button.setActive(true);
        button.performClick();

        assertEquals(3, seen.size());
        assertEquals(true, seen.get(0));
        assertEquals(false, seen.get(1));
        assertEquals(false, seen.get(2));
    }
}
