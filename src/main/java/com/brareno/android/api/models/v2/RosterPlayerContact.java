package com.brareno.android.api.models.v2;

/**
 * An extra e-mail address of a roster player.
 */
public class RosterPlayerContact {
    public int id;
    public String label;
    public String address;
}
