package com.brareno.android.api.models.v1;

/**
 * The v1 team the Turtleland screens work on, as the launch data and the intents carry it.
 * The last stored team is kept for screens that are opened without one.
 */
public class Team {
    private static Team sStoredTeam;

    public int id;
    public String name;
    public String primary_color;
    public String sport_name;
    public int org_id;

    /**
     * The id of the organization that owns the team.
     */
    public int getBossOrgId() {
        return org_id;
    }

    public void store() {
        sStoredTeam = this;
    }

    /**
     * The team stored last, or null.
     */
    public static Team retrieveModel() {
        return sStoredTeam;
    }
}
