/*
 * Addresses roster player images. $id fills the path rather than the query, and the response class
 * is RosterPlayerImages unless a caller passes another.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.RosterPlayerImages;

/**
 * POST /roster_player_images (a base64 photo) and DELETE /roster_player_images/{$id}.
 */
public class RosterPlayerImagesApiParams extends ApiParams {
    public String $id;

    public RosterPlayerImagesApiParams() {
        this(RosterPlayerImages.class);
    }

    /**
     * Lets a caller choose the class that the answer is read into.
     */
    public RosterPlayerImagesApiParams(Class responseClass) {
        super(responseClass, null);
    }

    @Override
    public String getPath() {
        return path("/roster_player_images", $id);
    }
}
