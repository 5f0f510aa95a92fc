/*
 * Wraps the RSVP as the server saved it, under the v2 "result" key.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.Rsvp;

/**
 * The RSVP as saved.
 */
public class EventRsvpResponse extends Model {
    public Rsvp result;
}
