/*
 * Turns one event invitation into a list row showing the invitee's name, RSVP note and status. A
 * later call to setRosterInfo can add roster details: the roster type, a better name and an icon
 * URL. Rows sort with lower roster type numbers first and then by name, ignoring case.
 */
package com.brareno.turtleland.android.rsvp.team;

import android.text.TextUtils;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.EventUser;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;
import com.brareno.turtleland.android.R;

public class TeamRsvpItem extends BaseSimpleListItem implements Comparable<TeamRsvpItem>  {

    public int id;
    public String note;
    public int rsvpStatus;
    public EventUser persona;
    public String iconUrl;
    public int rosterType;

    public TeamRsvpItem(EventInvitation invitation) {
        id = invitation.id;
        persona = invitation.persona;
        Rsvp rsvp = invitation.event_rsvp;
        // The name comes from the persona first, then the RSVP's user, and is empty when both are
        // null. The RSVP itself is read in every case for the note and status.
        if (persona != null) {
            title = persona.getFullName();
        } else if (rsvp.user != null) {
            title = rsvp.user.getFullName();
        } else {
            title = "";
        }
        //Remove extra spaces around the name
        title = title.trim();
        note = rsvp.note;
        rsvpStatus = rsvp.getRsvpStatus();
    }

    public void setRosterInfo(RosterPlayer player) {
        rosterType = player.getType();
        // The roster name replaces the invitation name only when it is non-empty, so a blank
        // roster entry keeps the earlier title.
        if (!TextUtils.isEmpty(player.getFullName())) title = player.getFullName();
        if (player.thumbnails != null) {
            iconUrl = player.thumbnails.medium;
        }
    }

    /**
     * Returns a string resource ID, not text. Types 1 and 2 map to the staff label; every other
     * value maps to the player label, including 0 when setRosterInfo was never called.
     */
    public int getRosterTypeString() {
        switch (rosterType) {
            case 1:
            case 2: {
                return R.string.cap_staff;
            }
            default: {
                return R.string.cap_player;
            }
        }
    }

    @Override
    public int compareTo(TeamRsvpItem another) {
        // Subtraction orders by type. For example, type 0 against type 2 gives -2, so the type 0
        // row sorts first. Only equal types fall back to comparing titles.
        int typeRemainder = this.rosterType - another.rosterType;
        return (typeRemainder == 0) ? this.title.compareToIgnoreCase(another.title) : typeRemainder;
    }
}
