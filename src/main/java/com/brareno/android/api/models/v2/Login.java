package com.brareno.android.api.models.v2;

/**
 * The OAuth token answer to a sign-in by user name and password.
 */
public class Login {
    public String access_token;
}
