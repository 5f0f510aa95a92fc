package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.UserProfile;

/**
 * The signed-in user's personas.
 */
public class UserProfileCollection extends ResultCollection<UserProfile> {
}
