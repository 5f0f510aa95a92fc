package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.RealmInt;
import com.brareno.android.api.realm.models.v1.Season;
import com.brareno.android.api.realm.models.v1.Subseason;
import com.brareno.android.api.realm.models.v1.SubseasonTeamInstanceMapping;
import com.brareno.android.api.realm.models.v1.Team;

public class V1TeamHelper {

    /**
     * Get the current team instance ID for a given team.
     *
     * @param team Team to be checked for a current TeamInstance
     * @return The current team instance id, or -1 if none is found
     */
    public static int getCurrentTeamInstanceId(Team team) {
        int id = -1;
        // Only the first current subseason id is used. -1 is returned when there is none or no
        // mapping's subseason id matches it.
        if (team != null && team.getCurrent_subseason_ids() != null && team.getCurrent_subseason_ids().size() > 0 && team.getSubseason_team_instance_mapping().size() > 0) {
            RealmInt currentSubseasonId = team.getCurrent_subseason_ids().first();
            if (currentSubseasonId != null) {
                int subId = currentSubseasonId.getVal();
                for (SubseasonTeamInstanceMapping subseasonTeamInstanceMapping : team.getSubseason_team_instance_mapping()) {
                    if (subId == subseasonTeamInstanceMapping.getSubseason_id()) {
                        id = subseasonTeamInstanceMapping.getTeam_instance_id();
                        break;
                    }
                }
            }
        }
        return id;
    }

    /**
     * Get the current season ID for the given team
     *
     * @param team Team to be checked for a current season
     * @return The current season id, or -1 if none is found
     */
    public static int getCurrentSeasonId(Team team) {
        int id = -1;
        // Unlike getCurrentTeamInstanceId, this requires getCurrent_subseason_ids to be non-null.
        if (team != null && team.getCurrent_subseason_ids().size() != 0) {
            RealmInt currentSubseasonId = team.getCurrent_subseason_ids().first();
            {
                int subId = currentSubseasonId.getVal();
                for (Season season : team.getSeasons()) {
                    for (Subseason subseason : season.getSubseasons()) {
                        if (subId == subseason.getId()) {
                            id = subseason.getSeason_id();
                            // The first match in season order, then subseason order, is returned.
                            return id;
                        }
                    }
                }
            }
        }
        return id;
    }

    public static void setSubseasonTeamInstanceMapping(Team team){
        for (SubseasonTeamInstanceMapping subseasonTeamInstanceMapping : team.getSubseason_team_instance_mapping()) {
            // Every mapping ends up with the same realmId of 0.
            subseasonTeamInstanceMapping.setRealmId(0);
        }
    }
}
