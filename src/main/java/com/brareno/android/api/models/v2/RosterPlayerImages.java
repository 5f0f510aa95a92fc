package com.brareno.android.api.models.v2;

/**
 * The answer to a roster photo upload: the player's id and new thumbnails.
 */
public class RosterPlayerImages extends Model {
    public RosterPlayer result;
}
