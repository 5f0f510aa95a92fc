package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EventRsvpResponse;
import com.brareno.android.utils.logging.SNLog;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /event_rsvps: saves a response and note to an invitation, for the whole series or, with
 * an exception date, for that date only.
 */
public class EventRsvpApiParams extends ApiParams {

    public EventRsvpApiParams() {
        super(EventRsvpResponse.class, null);
    }

    @Override
    public String getPath() {
        return "/event_rsvps";
    }

    public void setRsvpPayload(int invitationId, String response, String note, LocalDate exceptionDate) {
        try {
            JSONObject payload = new JSONObject()
                    .put("event_invitation_id", invitationId)
                    .put("response", response)
                    .put("note", note);
            if (exceptionDate != null) {
                payload.put("exception_date", exceptionDate.toString("yyyy-MM-dd"));
            }
            setPayload(payload);
        } catch (JSONException e) {
            SNLog.e(this, "Error building the RSVP", e);
        }
    }
}
