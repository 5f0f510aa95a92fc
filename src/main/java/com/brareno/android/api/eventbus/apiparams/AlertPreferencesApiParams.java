package com.brareno.android.api.eventbus.apiparams;

import java.util.ArrayList;

/**
 * GET /alert_preferences: the personas' alert preferences in a context (find_or_create "1"
 * makes the missing ones).
 */
public class AlertPreferencesApiParams extends ApiParams {
    public ArrayList<String> persona_id;
    public String context_type;
    public String context_id;
    public String find_or_create;

    public AlertPreferencesApiParams(Class responseClass, Class collectionResponseClass) {
        super(responseClass, collectionResponseClass);
    }

    @Override
    public String getPath() {
        return "/alert_preferences";
    }
}
