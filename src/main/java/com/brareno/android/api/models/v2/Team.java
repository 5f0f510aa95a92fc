package com.brareno.android.api.models.v2;

import java.util.List;

/**
 * The v2 team (the JSON kept with the stored Team2), as the Turtleland screens read it.
 */
public class Team {
    public int sport_id;
    public String timezone;
    public List<Variable> player_variables;
    public List<Variable> coach_variables;
    public List<Season> seasons;

    /**
     * The first season that holds a current subseason, or 0.
     */
    public int getCurrentSeasonId() {
        if (seasons != null) {
            for (Season season : seasons) {
                if (season.subseasons == null) continue;
                for (Subseason subseason : season.subseasons) {
                    if (subseason.current) {
                        return season.id;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * An extra roster field the team defines for its players or coaches.
     */
    public static class Variable {
        public String name;
    }

    public static class Season {
        public int id;
        public List<Subseason> subseasons;
    }

    public static class Subseason {
        public boolean current;
    }
}
