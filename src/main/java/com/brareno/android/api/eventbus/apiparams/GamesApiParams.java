package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.NginGameResponse;

/**
 * PUT /games/{$id} (API v1): a game's status and quick score.
 */
public class GamesApiParams extends ApiParams {
    public String $id;

    public GamesApiParams() {
        super(NginGameResponse.class, null);
    }

    @Override
    public String getPath() {
        return path("/games", $id);
    }
}
