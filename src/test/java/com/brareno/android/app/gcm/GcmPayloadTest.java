/*
 * Checks that GcmPayload reads ids from a push Bundle and gives -1 both for a missing id (game_id)
 * and for a non-numeric one (event_id "soon"), while a team_id of "12" becomes content id 12.
 */
package com.brareno.android.app.gcm;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GcmPayloadTest {

    @Test
    public void missingOrNonNumericIdsGiveMinusOne() {
        Bundle bundle = new Bundle();
        bundle.putString("team_id", "12");
        bundle.putString("event_id", "soon");
        GcmPayload payload = new GcmPayload(bundle);

        assertEquals(-1, payload.getEventId());
        assertEquals(-1, payload.getGameId());
        assertEquals(12, payload.getContentId());
    }
}
