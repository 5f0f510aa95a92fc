package com.brareno.turtleland.android.rsvp.my_rsvps;

import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.models.v2.EventUser;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.api.models.v2.result.ResultCollection;

import org.joda.time.DateTime;

/**
 * GET /event_invitations/mine for every event of a team: the signed-in user's invitations, read
 * with their events' ids and times, which the RSVP detail needs and EventInvitation's event
 * leaves out.
 */
public class MyRsvpsApiParams extends MyEventInvitationsApiParams {

    @Override
    public Class getResponseClass(int method) {
        return MyInvitations.class;
    }

    public static class MyInvitations extends ResultCollection<MyInvitation> {
    }

    public static class MyInvitation {
        public int id;
        public EventUser persona;
        public Rsvp event_rsvp;
        public Event event;
    }

    public static class Event {
        public int id;
        public String title;
        public DateTime start_time;
        public DateTime end_time;
    }
}
