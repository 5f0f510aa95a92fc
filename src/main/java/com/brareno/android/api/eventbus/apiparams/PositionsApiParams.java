/*
 * Fetches the positions of one sport: sport_id, when set, is sent as a query parameter, and the
 * answer is read into PositionCollection.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.PositionCollection;

/**
 * GET /positions: the positions of a sport.
 */
public class PositionsApiParams extends ApiParams {
    public String sport_id;

    public PositionsApiParams() {
        super(PositionCollection.class, null);
    }

    @Override
    public String getPath() {
        return "/positions";
    }
}
