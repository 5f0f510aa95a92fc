package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A tool of a team instance. The server does not send team_id; TeamLaunchManager sets it.
 */
public class TeamTool extends RealmObject {

    @PrimaryKey
    private int id;
    private String tool_type;
    private boolean enabled;
    private int team_id;
    private Date realmUpdatedAt;
    private String json;

    public int getId() {
        return id;
    }

    public String getTool_type() {
        return tool_type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getJson() {
        return json;
    }
}
