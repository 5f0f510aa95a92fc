package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.EventInvitation;

import java.util.ArrayList;

/**
 * Invitations to an event.
 */
public class EventInvitationCollection extends ResultCollection<EventInvitation> {

    /**
     * Same as getByInvitationIds.
     */
    public ArrayList<EventInvitation> getByIds(int[] ids) {
        return getByInvitationIds(ids);
    }

    /**
     * The invitations with these ids, in list order; none for null ids.
     */
    public ArrayList<EventInvitation> getByInvitationIds(int[] ids) {
        ArrayList<EventInvitation> found = new ArrayList<>();
        if (ids == null || result == null) {
            return found;
        }
        for (EventInvitation invitation : result) {
            for (int id : ids) {
                if (invitation.id == id) {
                    found.add(invitation);
                    break;
                }
            }
        }
        return found;
    }
}
