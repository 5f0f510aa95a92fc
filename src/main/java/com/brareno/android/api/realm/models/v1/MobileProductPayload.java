/*
 * Holds the site, league and team ids tied to a MobileProduct as lists of RealmInt, plus one
 * organisation id. It has no primary key and is reached through MobileProduct's payload field.
 */
package com.brareno.android.api.realm.models.v1;

import com.brareno.android.api.realm.models.RealmInt;

import io.realm.RealmList;
import io.realm.RealmObject;

public class MobileProductPayload extends RealmObject {

    /**
     * Each list stays null until its setter runs, so callers that iterate over it need a null
     * check.
     */
    private RealmList<RealmInt> site_ids;
    private RealmList<RealmInt> league_ids;
    private RealmList<RealmInt> team_ids;
    /**
     * Reads as 0 until setOrg_id is called.
     */
    private int org_id;

    public RealmList<RealmInt> getSite_ids() {
        return site_ids;
    }

    public void setSite_ids(RealmList<RealmInt>  site_ids) {
        this.site_ids = site_ids;
    }

    public RealmList<RealmInt>getLeague_ids() {
        return league_ids;
    }

    public void setLeague_ids(RealmList<RealmInt>  league_ids) {
        this.league_ids = league_ids;
    }

    public RealmList<RealmInt>getTeam_ids() {
        return team_ids;
    }

    public void setTeam_ids(RealmList<RealmInt>  team_ids) {
        this.team_ids = team_ids;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }
}
