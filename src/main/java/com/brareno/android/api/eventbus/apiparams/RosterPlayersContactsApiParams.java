package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.RosterPlayerContactCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerContactResponse;

/**
 * /roster_players/{id}/contacts: a roster player's extra contacts (GET, POST), and with
 * $contact_id one of them (PUT, DELETE).
 */
public class RosterPlayersContactsApiParams extends ApiParams {
    public String $contact_id;
    private final int mRosterPlayerId;

    public RosterPlayersContactsApiParams(int rosterPlayerId) {
        super(RosterPlayerContactResponse.class, RosterPlayerContactCollection.class);
        mRosterPlayerId = rosterPlayerId;
    }

    @Override
    public String getPath() {
        return path("/roster_players/" + mRosterPlayerId + "/contacts", $contact_id);
    }
}
