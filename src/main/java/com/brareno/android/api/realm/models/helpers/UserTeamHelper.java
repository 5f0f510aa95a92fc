package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserTeamHelper {
    /**
     * Determines if a given Team has been "favorited" by the user
     *
     * @param team The team in question
     * @return true if the user follows this team as a favorite, false otherwise
     */
    public static boolean isFavorite(Team team) {
        // Each call opens and closes its own Realm instance.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<UserTeam> results = getUserTeam(team, realm);
        // Only the first matching row's following flag counts; no match gives false.
        boolean isFavorite = (results != null) && (results.size() != 0) && results.first().isFollowing();

        realm.close();

        return isFavorite;
    }

    /**
     * Sets the given team as a "favorite"
     *
     * @param team The Team that you want to set as a "favorite"
     */
    public static void setAsFavorite(Team team) {
        Realm realm = Realm.getDefaultInstance();

        UserTeam userTeam = new UserTeam(team);
        userTeam.setFollowing(true);

        realm.beginTransaction();
        // Inserts a new row or overwrites the existing one with the same primary key, so every
        // field of the new UserTeam replaces the stored values.
        realm.copyToRealmOrUpdate(userTeam);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Removes a team as a "favorite" from the user's list of UserTeam objects
     *
     * @param team The Team that you want to remove as a "favorite"
     * @param removeFromTable If true, the UserTeam entry will be eliminated entirely; if false,
     *                        the "following" property of the UserTeam object will be set to false.
     */
    public static void removeAsFavorite(Team team, boolean removeFromTable) {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<UserTeam> results = getUserTeam(team, realm);

        realm.beginTransaction();

        // True deletes every matching row. False clears the flag only on the first match and
        // leaves any others as they are.
        if (removeFromTable) {
            results.clear();
        } else {
            if ((results != null) && (results.size() > 0)) {
                UserTeam userTeam = results.first();
                userTeam.setFollowing(false);
            }
        }

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Finds an instance of UserTeam based on the id of its associated Team
     *
     * @param team The Team whose UserTeam object you want to find
     * @param realm The Realm instance used for querying
     *
     * @return A RealmResults object of matching UserTeam's
     */
    public static RealmResults<UserTeam> getUserTeam(Team team, Realm realm) {
        // Matches on the nested "team.id" field; team must be non-null.
        return realm.where(UserTeam.class).equalTo("team.id", team.getId()).findAll();
    }
}
