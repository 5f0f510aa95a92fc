package com.brareno.android.api.models.v1;

import org.joda.time.DateTime;

/**
 * A v1 schedule entry (an event, or a game when game_id is set), as the web app hands it to the
 * quick score and RSVP screens.
 */
public class GameEvent {
    public int id;
    public int game_id;
    public DateTime start_date_time;
    public DateTime end_date_time;
    public String recur_interval;
    public boolean all_day_event;
    public boolean shared_event;
    public Game game;

    public static class Game {
        public String status;
        public String away_team_name;
        public String home_team_name;
        public String away_team_logo_large_square;
        public String home_team_logo_large_square;
        public String away_team_score_api;
        public String home_team_score_api;
    }
}
