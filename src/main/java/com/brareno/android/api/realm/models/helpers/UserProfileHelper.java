package com.brareno.android.api.realm.models.helpers;

import android.text.TextUtils;

import com.brareno.android.api.realm.models.v2.ProfileImage;
import com.brareno.android.api.realm.models.v2.UserProfile;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class UserProfileHelper {

    private static final String SQUARE = "crop";

    /**
     * Fetches the default profile (the profile with type "self") from Realm
     *
     * @return The profile of the logged in user.
     */
    public static UserProfile getDefaultUserProfile() {
        UserProfile user = null;

        Realm realm = Realm.getDefaultInstance();

        RealmResults<UserProfile> profiles = realm.where(UserProfile.class).findAll();

        // Search the table for the user we want
        for (UserProfile userProfile : profiles) {
            String type = userProfile.getType();

            if ((type != null) && type.equals("self")) {
                user = userProfile;
                break;
            }
        }

        return user;
    }

    /**
     * Fetches the default profile using a Realm instance that is already open
     *
     * @param realm The Realm instance already being used
     * @return The profile of the logged in user.
     */
    public static UserProfile getDefaultUserProfile(Realm realm) {
        UserProfile user = null;

        RealmResults<UserProfile> profiles = realm.where(UserProfile.class).findAll();

        // Search the table for the user we want
        for (UserProfile userProfile : profiles) {
            String type = userProfile.getType();

            if ((type != null) && type.equals("self")) {
                user = userProfile;
                break;
            }
        }

        return user;
    }

    /**
     * Fetches square profile image url from the default UserProfile
     *
     * @return The profile image.  null if the profile returned is null.
     */
    public static String getSquareProfileImage() {
        String profileImageUrl = null;
        Realm realm = Realm.getDefaultInstance();
        // The realm is closed on both branches, but only after the managed objects have been read.
        UserProfile user = getDefaultUserProfile(realm);
        if (user == null) {
            realm.close();
        } else {
            RealmList<ProfileImage> profile_images = user.getProfile_images();

            if (profile_images != null) {

                for (ProfileImage profileImage : profile_images) {
                    // The first image typed "crop" wins; the rest are not looked at.
                    if (profileImage.getImage_type().equals(SQUARE)) {
                        profileImageUrl = profileImage.getUrl();
                        break;
                    }
                }

            }
            realm.close();
        }

        return profileImageUrl;
    }

    /**
     * Fetches user's full name
     *
     * @return The full name of the logged in user, or null if there is no profile.
     */
    public static String getDefaultUserFullName() {
        String name;

        Realm realm = Realm.getDefaultInstance();

        UserProfile user = getDefaultUserProfile(realm);

        if (user == null) {
            realm.close();
            name = null;
        } else {
            name = user.getFirst_name();

            // Yields "First Last", or just whichever part is non-empty. If both are empty, the
            // last-name value itself is returned, which may be empty or null.
            if (TextUtils.isEmpty(name))
                name = user.getLast_name();
            else if (!TextUtils.isEmpty(user.getLast_name()))
                name += " " + user.getLast_name();

            // Closed only after the name fields have been copied into the local string.
            realm.close();
        }

        return name;
    }
}
