package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.TeamMessagesCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;

/**
 * /team_messages: one page of a team's folder (GET), a new message (POST, in the team and
 * season), and with $id a change to one message (PUT: read, folder).
 */
public class TeamMessagesApiParams extends ApiParams {
    public String $id;
    public String team_id;
    public String season_id;
    public String mail_folder_name;

    public TeamMessagesApiParams() {
        super(TeamMessagesResponse.class, TeamMessagesCollection.class);
    }

    @Override
    public String getPath() {
        return path("/team_messages", $id);
    }
}
