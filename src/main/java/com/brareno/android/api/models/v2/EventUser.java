package com.brareno.android.api.models.v2;

/**
 * A persona as invitations, RSVPs and messages name it.
 */
public class EventUser {
    public int id;
    public String first_name;
    public String last_name;

    /**
     * "First Last", without the missing parts; "" when both are missing.
     */
    public String getFullName() {
        return ((first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name)).trim();
    }
}
