package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.RosterPlayer;

import java.util.Collections;
import java.util.Comparator;

/**
 * A team's roster.
 */
public class RosterPlayerCollection extends ResultCollection<RosterPlayer> {

    /**
     * The first player with this persona, or null.
     */
    public RosterPlayer getByPersona(int personaId) {
        if (result != null) {
            for (RosterPlayer player : result) {
                if (player.persona_id == personaId) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * Players first, then coaches, then staff; by name (ignoring case) within each.
     */
    public void sort() {
        if (result == null) {
            return;
        }
        Collections.sort(result, new Comparator<RosterPlayer>() {
            @Override
            public int compare(RosterPlayer a, RosterPlayer b) {
                int byType = a.getType() - b.getType();
                return byType != 0 ? byType : a.getFullName().compareToIgnoreCase(b.getFullName());
            }
        });
    }
}
