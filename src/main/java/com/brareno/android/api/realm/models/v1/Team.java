/*
 * Holds one team: display fields such as name, logo, colours, abbreviation and button title,
 * sport, league and site names, and RealmLists of team instances, subseason mappings, seasons,
 * sites and leagues. It also keeps a raw json string and a realmUpdatedAt timestamp. The int id is
 * the primary key, and UserTeam copies it into its own key. setRealmId does not touch this team's
 * own fields; it walks the subseason mapping list and asks each mapping to build its primary key,
 * so it has to run after that list and each mapping's ids are filled in.
 */
package com.brareno.android.api.realm.models.v1;

import com.brareno.android.api.realm.models.RealmInt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Team extends RealmObject {
    /**
     * Primary key, so a Realm holds at most one Team per id; a UserTeam built from this team takes
     * the same value as its own id.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String team_logo;
    private int realmId;
    private String primary_color;
    private String secondary_color;
    private int sport_id;
    private String sport_name;
    /**
     * The ids are wrapped in RealmInt objects; the list is null until setCurrent_subseason_ids is
     * called.
     */
    private RealmList<RealmInt> current_subseason_ids;
    /**
     * TeamInstance has no primary key, so this list holds its own copies of each entry.
     */
    private RealmList<TeamInstance> team_instances;
    /**
     * The primary key of each entry comes from setRealmId on this class, built from that entry's
     * subseason_id and team_instance_id.
     */
    private RealmList<SubseasonTeamInstanceMapping> subseason_team_instance_mapping;
    private RealmList<Season> seasons;
    private RealmList<Sites> sites;
    private String league_name;
    private String site_name;

    /**
     * A single linked object that stays null unless setThumbnails is called.
     */
    private Thumbnails thumbnails;
    private RealmList<League> leagues;

    /**
     * Set only through setRealmUpdatedAt; nothing in this class updates it on its own.
     */
    private Date realmUpdatedAt;
    /**
     * Kept as one opaque string; this class stores and returns it without parsing it.
     */
    private String json;

    private String button_title;
    private String abbrev;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public String getSport_name() {
        return sport_name;
    }

    public void setSport_name(String sport_name) {
        this.sport_name = sport_name;
    }

    public RealmList<RealmInt> getCurrent_subseason_ids() {
        return current_subseason_ids;
    }

    public void setCurrent_subseason_ids(RealmList<RealmInt> current_subseason_ids) {
        this.current_subseason_ids = current_subseason_ids;
    }

    public String getPrimary_color() {
        return primary_color;
    }

    public void setPrimary_color(String primary_color) {
        this.primary_color = primary_color;
    }

    public String getSecondary_color() {
        return secondary_color;
    }

    public void setSecondary_color(String secondary_color) {
        this.secondary_color = secondary_color;
    }

    public RealmList<Sites> getSites() {
        return sites;
    }

    public void setSites(RealmList<Sites> sites) {
        this.sites = sites;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public RealmList<League> getLeagues() {
        return leagues;
    }

    public void setLeagues(RealmList<League> leagues) {
        this.leagues = leagues;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public RealmList<TeamInstance> getTeam_instances() {
        return team_instances;
    }

    public void setTeam_instances(RealmList<TeamInstance> team_instances) {
        this.team_instances = team_instances;
    }

    public RealmList<SubseasonTeamInstanceMapping> getSubseason_team_instance_mapping() {
        return subseason_team_instance_mapping;
    }

    public void setSubseason_team_instance_mapping(RealmList<SubseasonTeamInstanceMapping> subseason_team_instance_mapping) {
        this.subseason_team_instance_mapping = subseason_team_instance_mapping;
    }

    public RealmList<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(RealmList<Season> seasons) {
        this.seasons = seasons;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getRealmId() {
        return realmId;
    }

    // The argument is unused; builds the ids of the nested mappings.
    public void setRealmId(int ignore) {
        // A team whose mapping list was never set skips the loop and leaves nothing to key.
        if (subseason_team_instance_mapping != null) {
            for (SubseasonTeamInstanceMapping mapping : subseason_team_instance_mapping) {
                // The 0 is ignored by the mapping. Each call rebuilds the key from that mapping's
                // two ids, so a team with mappings (5, 7) and (5, 8) gets ids "5_7" and "5_8", and
                // running this again gives the same ids.
                mapping.setRealmId(0);
            }
        }
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }
}
