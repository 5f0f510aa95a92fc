package com.brareno.android.api.constants;

/**
 * The kind of object a screen or an API call is about.
 */
public enum ContextType {
    TEAM("Team");

    private final String mName;

    ContextType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
