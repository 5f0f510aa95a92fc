package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EventInvitationCollection;

/**
 * GET /event_invitations: the invitations to an event, with the RSVPs that hold on date
 * (yyyy-MM-dd).
 */
public class EventInvitationsApiParams extends ApiParams {
    public String event_id;
    public String date;
    public String team_id;

    public EventInvitationsApiParams() {
        super(EventInvitationCollection.class, null);
    }

    @Override
    public String getPath() {
        return "/event_invitations";
    }
}
