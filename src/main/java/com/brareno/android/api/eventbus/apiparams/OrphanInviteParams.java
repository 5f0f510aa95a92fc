package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.OrphanInviteResponse;

/**
 * POST /orphan_invites: e-mails a roster player an invitation to join.
 */
public class OrphanInviteParams extends ApiParams {
    public String org_id;
    public String roster_player_id;
    public String email_address;

    public OrphanInviteParams() {
        super(OrphanInviteResponse.class, null);
    }

    @Override
    public String getPath() {
        return "/orphan_invites";
    }
}
