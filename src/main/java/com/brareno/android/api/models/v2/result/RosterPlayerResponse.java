package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.RosterPlayer;

/**
 * One roster player (a get, create or update).
 */
public class RosterPlayerResponse extends Model {
    public RosterPlayer result;
}
