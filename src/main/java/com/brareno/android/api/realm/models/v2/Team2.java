/*
 * A Realm row for a team keyed by its int id, holding display names, colours, home location, sport
 * settings, a list of organisation ids, linked seasons, three variable lists, a permissions object
 * and a raw json string. Every method is a plain getter or setter with no checks. Storing through
 * RxApi.storeModel copies the whole linked graph and replaces any stored row with the same id.
 * RxApi's daily purge deletes teams whose realmUpdatedAt is more than a day old.
 */
package com.brareno.android.api.realm.models.v2;

import com.brareno.android.api.realm.models.RealmInt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Team2 extends RealmObject {

    /**
     * Primary key: storing two Team2 objects with id 7 leaves one row, which holds the values of
     * the later store.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String short_name;
    private String abbrev;
    /**
     * A separate String identifier next to the int primary key id; the two are independent fields,
     * and setting one does not change the other.
     */
    private String team_id;
    private String placeholder_id;
    private int seed;
    private int sport_id;
    private String sport_name;
    /**
     * Despite the singular name this is a list, with one RealmInt wrapper per organisation id,
     * because the RealmList holds wrapper objects rather than plain ints.
     */
    private RealmList<RealmInt> org_id;
    /**
     * Colours are kept as the text they were set with; nothing here parses them or checks their
     * format.
     */
    private String primary_color;
    private String secondary_color;
    private String gender;
    private String home_club;
    private String home_city;
    private String home_state;
    private String home_country;
    private int platform_team_id;
    /**
     * Stored as text; nothing in this class turns it into a time zone object or checks that it is
     * valid.
     */
    private String timezone;
    private boolean sport_stat_enabled;
    /**
     * Linked Season2 rows, copied into Realm together with the team when it is stored.
     */
    private RealmList<Season2> seasons;
    /**
     * The coach, player and team lists share the Variable type and differ only by the field that
     * holds them, so a Variable's role comes from the list it sits in.
     */
    private RealmList<Variable> coach_variables;
    private RealmList<Variable> player_variables;
    private RealmList<Variable> team_variables;
    /**
     * A single linked object, which may be null when none was set.
     */
    private Permissions permissions;
    private Date realmUpdatedAt;
    /**
     * The raw json text sits next to the parsed columns, and the two are set independently, so one
     * can change without the other.
     */
    private String json;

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

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getPlaceholder_id() {
        return placeholder_id;
    }

    public void setPlaceholder_id(String placeholder_id) {
        this.placeholder_id = placeholder_id;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public RealmList<RealmInt> getOrg_id() {
        return org_id;
    }

    public void setOrg_id(RealmList<RealmInt> org_id) {
        this.org_id = org_id;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHome_club() {
        return home_club;
    }

    public void setHome_club(String home_club) {
        this.home_club = home_club;
    }

    public String getHome_city() {
        return home_city;
    }

    public void setHome_city(String home_city) {
        this.home_city = home_city;
    }

    public String getHome_state() {
        return home_state;
    }

    public void setHome_state(String home_state) {
        this.home_state = home_state;
    }

    public String getHome_country() {
        return home_country;
    }

    public void setHome_country(String home_country) {
        this.home_country = home_country;
    }

    public int getPlatform_team_id() {
        return platform_team_id;
    }

    public void setPlatform_team_id(int platform_team_id) {
        this.platform_team_id = platform_team_id;
    }

    public String getSport_name() {
        return sport_name;
    }

    public void setSport_name(String sport_name) {
        this.sport_name = sport_name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isSport_stat_enabled() {
        return sport_stat_enabled;
    }

    public void setSport_stat_enabled(boolean sport_stat_enabled) {
        this.sport_stat_enabled = sport_stat_enabled;
    }

    public RealmList<Season2> getSeasons() {
        return seasons;
    }

    public void setSeasons(RealmList<Season2> seasons) {
        this.seasons = seasons;
    }

    public RealmList<Variable> getCoach_variables() {
        return coach_variables;
    }

    public void setCoach_variables(RealmList<Variable> coach_variables) {
        this.coach_variables = coach_variables;
    }

    public RealmList<Variable> getPlayer_variables() {
        return player_variables;
    }

    public void setPlayer_variables(RealmList<Variable> player_variables) {
        this.player_variables = player_variables;
    }

    public RealmList<Variable> getTeam_variables() {
        return team_variables;
    }

    public void setTeam_variables(RealmList<Variable> team_variables) {
        this.team_variables = team_variables;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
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
}
