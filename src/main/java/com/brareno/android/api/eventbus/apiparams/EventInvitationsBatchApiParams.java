/*
 * Builds the params for one batch of event invitations. The builder collects the persona ids and
 * the event, team and user ids and puts them into a JSON payload. The private constructor means
 * instances come only from build. The path is fixed, and the answer is read into
 * EventInvitationBatchResponse.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.utils.logging.SNLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * POST /event_invitations/batch: invites personas to an event.
 */
public class EventInvitationsBatchApiParams extends ApiParams {

    private EventInvitationsBatchApiParams() {
        super(EventInvitationBatchResponse.class, null);
    }

    @Override
    public String getPath() {
        return "/event_invitations/batch";
    }

    public static class EventInvitationsBatchParamsBuilder {
        /**
         * Starts empty, so calling build without setPersonaIds sends an empty persona_ids array.
         * setPersonaIds keeps the given list itself, so changes to it made before build are sent.
         */
        private ArrayList<Integer> mPersonaIds = new ArrayList<>();
        /**
         * Ids that are never set stay 0 and are sent as 0.
         */
        private int mEventId;
        private int mTeamId;
        private int mUserId;

        public EventInvitationsBatchParamsBuilder setPersonaIds(ArrayList<Integer> personaIds) {
            mPersonaIds = personaIds;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setEventId(int eventId) {
            mEventId = eventId;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setTeamId(int teamId) {
            mTeamId = teamId;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setUserId(int userId) {
            mUserId = userId;
            return this;
        }

        public EventInvitationsBatchApiParams build() {
            EventInvitationsBatchApiParams params = new EventInvitationsBatchApiParams();
            try {
                params.setPayload(new JSONObject()
                        .put("persona_ids", new JSONArray(mPersonaIds))
                        .put("event_id", mEventId)
                        .put("team_id", mTeamId)
                        .put("user_id", mUserId));
            } catch (JSONException e) {
                // The params are still returned, with no payload, so the request then goes out
                // without a body.
                SNLog.e(this, "Error building the batch invitation", e);
            }
            return params;
        }
    }
}
