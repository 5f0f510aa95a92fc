package com.brareno.android.api.models.v2;

/**
 * Whether a persona gets alerts in a context (e.g. an organization), and where they go. The
 * Cordova plugin hands these to the web app whole.
 */
public class AlertPreference {
    public int id;
    public int persona_id;
    public String context_type;
    public int context_id;
    public boolean enabled;
    public ContactPreference contact_preference;

    public static class ContactPreference {
        public int id;
        public int persona_id;
        public String contact_type;
        public String address;
    }
}
