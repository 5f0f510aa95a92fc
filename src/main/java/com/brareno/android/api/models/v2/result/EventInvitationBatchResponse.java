package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.EventInvitation;

/**
 * The invitations a batch invite made (or found).
 */
public class EventInvitationBatchResponse extends ResultCollection<EventInvitation> {
}
