package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * The answer to an e-mail invitation of a roster player.
 */
public class OrphanInviteResponse extends Model {
}
