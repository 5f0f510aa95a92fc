package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerResponse;

/**
 * /roster_players: a team's roster for a season (GET), a new player (POST, in the team, org and
 * season), and with $id one player (GET, PUT).
 */
public class RosterPlayersApiParams extends ApiParams {
    public String $id;
    public String team_id;
    public String season_id;
    public String org_id;

    public RosterPlayersApiParams() {
        super(RosterPlayerResponse.class, RosterPlayerCollection.class);
    }

    @Override
    public String getPath() {
        return path("/roster_players", $id);
    }
}
