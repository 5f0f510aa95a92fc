/*
 * Realm object keyed by profile id that holds a persona's type, first and last name, and its
 * profile images, all read through getters.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A persona of the signed-in user; type "self" is the user's own.
 */
public class UserProfile extends RealmObject {

    @PrimaryKey
    private int id;
    private String type;
    private String first_name;
    private String last_name;
    /**
     * Each ProfileImage has its own image_type and URL, so callers choose an entry by image_type.
     */
    private RealmList<ProfileImage> profile_images;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public RealmList<ProfileImage> getProfile_images() {
        return profile_images;
    }
}
