package com.brareno.android.api.models.v2;

/**
 * The OAuth token answer to a sign-in by user name and password.
 */
public class Login {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public int expires_in;
}
