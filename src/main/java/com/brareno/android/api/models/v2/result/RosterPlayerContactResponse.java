package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * The answer to a roster player contact create or delete.
 */
public class RosterPlayerContactResponse extends Model {
}
