package com.brareno.android.api.models.v2;

import java.util.Map;

/**
 * A player, coach or staff member on a team's roster for a season.
 */
public class RosterPlayer {
    /**
     * Types in the order rosters list them; getType gives the index.
     */
    private static final String[] TYPES = {"player", "coach", "staff"};
    private static final String INVITE_PENDING = "pending";
    private static final String INVITE_ACCEPTED = "accepted";

    public String id;
    public int persona_id;
    public int org_id;
    public String first_name;
    public String last_name;
    public String type;
    public String invite_status;
    public String invite_email;
    public Map<String, String> metadata_attrs;
    public Thumbnails thumbnails;

    /**
     * 0 player, 1 coach, 2 staff; an unknown type reads as a player.
     */
    public int getType() {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return 0;
    }

    public String getFullName() {
        return ((first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name)).trim();
    }

    /**
     * An invitation went out, whatever became of it.
     */
    public boolean hasBeenInvited() {
        return invite_status != null && !invite_status.isEmpty();
    }

    public boolean isInvitePending() {
        return INVITE_PENDING.equals(invite_status);
    }

    public boolean isInviteAccepted() {
        return INVITE_ACCEPTED.equals(invite_status);
    }

    public static class Thumbnails {
        public String small;
        public String medium;
    }
}
