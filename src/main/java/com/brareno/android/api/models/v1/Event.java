package com.brareno.android.api.models.v1;

/**
 * A v1 event; the edit screens read the zone it was created in.
 */
public class Event {
    public String local_timezone;
}
