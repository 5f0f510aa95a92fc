package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.RosterPlayerContact;

/**
 * A roster player's extra contacts.
 */
public class RosterPlayerContactCollection extends ResultCollection<RosterPlayerContact> {
}
