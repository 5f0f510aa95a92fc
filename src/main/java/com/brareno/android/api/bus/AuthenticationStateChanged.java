package com.brareno.android.api.bus;

/**
 * Posted on ApiBusProvider when the user signs in or out.
 */
public class AuthenticationStateChanged {
    private final boolean mAuthenticated;

    public AuthenticationStateChanged(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public boolean getAuthenticated() {
        return mAuthenticated;
    }
}
