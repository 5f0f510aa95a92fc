package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.v1.Stream;
import com.brareno.android.api.realm.models.v1.StreamTeam;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;

public final class TeamInstanceStreamHelper {
    /*
    TODO: Wouldn't it be better for TeamInstanceStream objects to have an api field that
    described the type of Stream that was associated with it?  That would make this class way easier
    */

    private static final String STREAM_TYPE_LATEST_GAME = "game-latest";
    private static final String STREAM_TYPE_UPCOMING_GAME = "game-upcoming";
    private static final String STREAM_TYPE_UPCOMING_EVENT = "event-upcoming";

    /**
     * Determines if a given TeamInstanceStream has stream item objects
     *
     * @param stream The TeamInstanceStream to be checked
     */
    public static boolean hasStreamItems(TeamInstanceStream stream) {
        // False for a null wrapper, a null list or an empty list.
        return (stream != null) && (stream.getStream() != null) && (stream.getStream().size() > 0);
    }

    /**
     * Gets the latest game for a given TeamInstanceStream. Returns null if no items found
     *
     * @param stream The TeamInstanceStream of which you want to grab the latest game
     *
     * @return The latest Stream or null if not found
     */
    public static Stream getLatestGameStream(TeamInstanceStream stream) {
        return findStream(STREAM_TYPE_LATEST_GAME, stream);
    }

    /**
     * Gets the upcoming game for a given TeamInstanceStream. Returns null if no items found
     *
     * @param stream The TeamInstanceStream of which you want to grab the upcoming game
     *
     * @return The upcoming Stream or null if not found
     */
    public static Stream getUpcomingGameStream(TeamInstanceStream stream) {
        return findStream(STREAM_TYPE_UPCOMING_GAME, stream);
    }

    /**
     * Gets the upcoming other event for a given TeamInstanceStream. Returns null if no items found
     *
     * @param stream The TeamInstanceStream of which you want to grab the upcoming event
     *
     * @return The upcoming event Stream or null if not found
     */
    public static Stream getUpcomingEventStream(TeamInstanceStream stream) {
        return findStream(STREAM_TYPE_UPCOMING_EVENT, stream);
    }

    /**
     * Gets opponent StreamTeam if the team instance represented by the given id is playing in the
     * Stream provided. Otherwise null.
     *
     * @param myInstanceId Id of the team instance whose stream you are looking at
     * @param stream The stream to pull the stream team from
     *
     * @return Opponent stream team or null if team instance doesn't match
     */
    public static StreamTeam getOpponent(int myInstanceId, Stream stream) {
        StreamTeam opp = null;

        // The element type must be non-null. contains("game") accepts both "game-latest" and
        // "game-upcoming". Both teams must be present. If the id matches neither team, null is
        // returned. If it matches both, the home check wins and the away team is returned.
        if ((stream != null) && stream.getStream_element_type().contains("game") && (stream.getHome_team() != null) && (stream.getAway_team() != null))
            if (myInstanceId == stream.getHome_team().getId())
                opp = stream.getAway_team();
            else if (myInstanceId == stream.getAway_team().getId())
                opp = stream.getHome_team();

        return opp;
    }

    /**
     * Gets the team's StreamTeam if the team instance represented by the given id is playing in the
     * Stream provided. Otherwise null.
     *
     * @param myInstanceId Id of the team instance whose stream you are looking at
     * @param stream The stream to pull the stream team from
     *
     * @return The team's stream team or null if team instance doesn't match
     */
    public static StreamTeam getMe(int myInstanceId, Stream stream) {
        StreamTeam me = null;

        // Same checks as getOpponent; the home team is tested first, so an id matching both teams
        // returns home.
        if ((stream != null) && stream.getStream_element_type().contains("game") && (stream.getHome_team() != null) && (stream.getAway_team() != null))
            if (myInstanceId == stream.getHome_team().getId())
                me = stream.getHome_team();
            else if (myInstanceId == stream.getAway_team().getId())
                me = stream.getAway_team();

        return me;
    }

    /**
     * Finds a Stream of a given type in a TeamInstanceStream
     *
     * @param streamObjectType The type of Stream to find
     * @param stream The TeamInstanceStream to search
     *
     * @return The Stream, if found; otherwise null
     */
    private static Stream findStream(String streamObjectType, TeamInstanceStream stream) {
        if (hasStreamItems(stream)) {
            for (Stream currentStreamItem : stream.getStream()) {
                // Calling equals on the constant tolerates items with a null type. The first match
                // in list order wins, and later items of the same type are ignored.
                if (streamObjectType.equals(currentStreamItem.getStream_element_type())) {
                    return currentStreamItem;
                }
            }
        }
        return null;
    }

    /**
     * The stream must be non-null; a null element type gives false.
     */
    public static boolean isUpcomingGame(Stream stream) {
        return STREAM_TYPE_UPCOMING_GAME.equals(stream.getStream_element_type());
    }

    public static boolean isUpcomingEvent(Stream stream) {
        return STREAM_TYPE_UPCOMING_EVENT.equals(stream.getStream_element_type());
    }
}
