package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.v2.Season2;
import com.brareno.android.api.realm.models.v2.Subseason2;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.realm.models.v2.Variable;

public class V2TeamHelper {
    /**
     * Get the current season ID for the given team
     *
     * @param team Team2 to be checked for a current Season
     * @return The id of the first season with a current subseason, or 0 if none is found
     */
    public static int getCurrentSeasonId(Team2 team) {
        // 0 means no current season here, whereas the V1 helper uses -1.
        int id = 0;

        for (Season2 season : team.getSeasons()) {
            for (Subseason2 subseason2 : season.getSubseasons()) {
                // The first season in list order that has any current subseason wins.
                if (subseason2.isCurrent()) {
                    id = season.getId();
                    return id;
                }
            }
        }

        return id;
    }

    /**
     * Each of the submodels have a team_id field, which is used for reference.  Set that field on the submodels
     *
     * @param team Parent (Team2) object that has the submodels for which we are setting additional fields
     */
    public static void setSubmodelTeamIds(Team2 team) {
        // All three variable lists get the team's id as realmId, so each list must be non-null.
        for (Variable variable : team.getTeam_variables()) {
            variable.setRealmId(team.getId());
        }

        for (Variable variable : team.getPlayer_variables()) {
            variable.setRealmId(team.getId());
        }

        for (Variable variable : team.getCoach_variables()) {
            variable.setRealmId(team.getId());
        }
    }
}
