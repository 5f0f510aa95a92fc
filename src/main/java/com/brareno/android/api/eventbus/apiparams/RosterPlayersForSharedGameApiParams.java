package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.RosterPlayerCollection;

/**
 * GET /roster_players/for_shared_game: the roster one team brings to a game.
 */
public class RosterPlayersForSharedGameApiParams extends ApiParams {
    public String game_id;
    public String team_id;

    public RosterPlayersForSharedGameApiParams() {
        super(RosterPlayerCollection.class, null);
    }

    @Override
    public String getPath() {
        return "/roster_players/for_shared_game";
    }
}
