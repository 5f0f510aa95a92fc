package com.brareno.android.api.models.v2;

/**
 * A response to an event invitation. Its status is what the screens count and filter by: 0 not
 * invited, 1 yes, 2 no, 3 maybe, 4 invited without a response.
 */
public class Rsvp {
    /**
     * The response sent for each status; a response the app does not know reads as status 4.
     */
    private static final String[] RESPONSES = {null, "yes", "no", "maybe", "no_response"};
    private static final int NO_RESPONSE = 4;

    public int id;
    public String response;
    public String note;
    public boolean is_exception;
    public EventUser user;

    /**
     * Status 0: no invitation.
     */
    public Rsvp() {
    }

    public Rsvp(int status) {
        setRsvpStatus(status);
    }

    public int getRsvpStatus() {
        if (response == null) {
            return 0;
        }
        for (int status = 1; status < RESPONSES.length; status++) {
            if (RESPONSES[status].equalsIgnoreCase(response)) {
                return status;
            }
        }
        return NO_RESPONSE;
    }

    public void setRsvpStatus(int status) {
        response = RESPONSES[status];
    }

    /**
     * Yes, no or maybe.
     */
    public boolean hasResponded() {
        int status = getRsvpStatus();
        return status > 0 && status < NO_RESPONSE;
    }
}
