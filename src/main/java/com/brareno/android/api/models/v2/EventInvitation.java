package com.brareno.android.api.models.v2;

import com.brareno.android.api.Api;
import com.google.gson.Gson;

import org.joda.time.DateTime;

/**
 * One persona's invitation to an event, with the RSVP given to it (null before any response).
 */
public class EventInvitation {
    public int id;
    public EventUser persona;
    public Rsvp event_rsvp;
    public Event event;

    public EventInvitation() {
    }

    /**
     * A copy whose persona and RSVP can be changed without touching the original's.
     */
    public EventInvitation(EventInvitation other) {
        Gson gson = Api.getGson();
        id = other.id;
        event = other.event;
        persona = gson.fromJson(gson.toJson(other.persona), EventUser.class);
        event_rsvp = gson.fromJson(gson.toJson(other.event_rsvp), Rsvp.class);
    }

    public static class Event {
        public int id;
        public String title;
        public String location;
        public String description;
        public DateTime start_time;
        public DateTime end_time;
    }
}
