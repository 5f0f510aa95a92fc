/*
 * Realm object holding one parsed stream item: its two teams, start and end times, status, title
 * and location, each read through a getter with no setters.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One item of a team instance stream: a game ("game-latest", "game-upcoming") or an event
 * ("event-upcoming").
 */
public class Stream extends RealmObject {

    private int id;
    /**
     * Tells the item kinds apart, for example "game-upcoming" versus "event-upcoming".
     */
    private String stream_element_type;
    /**
     * Each side is an embedded StreamTeam carrying that team's id, name and score.
     */
    private StreamTeam home_team;
    private StreamTeam away_team;
    private Date start_time;
    private Date end_time;
    private String status;
    private String title;
    private Location location;

    public int getId() {
        return id;
    }

    public String getStream_element_type() {
        return stream_element_type;
    }

    public StreamTeam getHome_team() {
        return home_team;
    }

    public StreamTeam getAway_team() {
        return away_team;
    }

    public Date getStart_time() {
        return start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Location getLocation() {
        return location;
    }
}
