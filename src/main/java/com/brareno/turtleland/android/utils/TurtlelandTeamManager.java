/*
 * Keeps the current team roster in one shared, lazily created instance. Callers store a fetched
 * RosterPlayerCollection with setRoster and read the player list back with getRoster.
 */
package com.brareno.turtleland.android.utils;

import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;

import java.util.List;

/**
 * Keeps track of the team roster
 */
public class TurtlelandTeamManager {

    private static TurtlelandTeamManager sInstance;
    private List<RosterPlayer> mRosterList;

    private TurtlelandTeamManager() {
        // Singleton
    }

    public static TurtlelandTeamManager getInstance() {
        if (sInstance == null) {
            sInstance = new TurtlelandTeamManager();
        }

        return sInstance;
    }

    public List<RosterPlayer> getRoster() {
        // Returns null until setRoster has received a collection with a non-null result.
        return mRosterList;
    }

    public void setRoster( RosterPlayerCollection rosterPlayerCollection ) {
        // A null collection or a null result is ignored, so the previous roster stays in place.
        // Otherwise the result list reference itself is stored.
        if ( rosterPlayerCollection == null || rosterPlayerCollection.result == null ) return;
        mRosterList = rosterPlayerCollection.result;
    }

}
