package com.brareno.android.api.models.v2;

/**
 * A playing position of a sport.
 */
public class Position {
    public String abbrev;
}
