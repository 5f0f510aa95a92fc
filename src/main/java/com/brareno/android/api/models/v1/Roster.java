package com.brareno.android.api.models.v1;

import java.util.List;

/**
 * A v1 roster entry, as the web app hands it to the roster edit screen.
 */
public class Roster {
    public int id;
    public String first_name;
    public String last_name;
    public String jersey_number;
    public String title;
    public List<Position> positions;
    public Thumbnails thumbnails;

    public static class Position {
        public String abbreviation;
    }

    public static class Thumbnails {
        public String small;
    }
}
