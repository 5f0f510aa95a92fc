package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

/**
 * One image of a user profile; image_type "crop" is the square one.
 */
public class ProfileImage extends RealmObject {

    private String image_type;
    private String url;

    public String getImage_type() {
        return image_type;
    }

    public String getUrl() {
        return url;
    }
}
