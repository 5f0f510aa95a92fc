package com.brareno.android.api.eventbus.apiparams;

/**
 * GET /event_invitations/mine: the signed-in user's invitations to an event.
 */
public class MyEventInvitationsApiParams extends EventInvitationsApiParams {

    @Override
    public String getPath() {
        return "/event_invitations/mine";
    }
}
