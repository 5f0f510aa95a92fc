package com.brareno.android.api.models.v2;

/**
 * One of the signed-in user's personas.
 */
public class UserProfile {
    public int id;
}
