package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * The answer to a team message send or update.
 */
public class TeamMessagesResponse extends Model {
}
