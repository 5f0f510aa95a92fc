package com.brareno.turtleland.android.messaging.compose;

/**
 * One entry of the recipient picker: the whole team, or one roster member by persona.
 */
public class RecipientListItem {
	boolean mIsTeamList;
	int mPersonaId;
	String mFirstName;
	String mLastName;
	String mThumbnailUrl;

	public RecipientListItem(String firstName, String lastName, boolean isTeamList) {
		mFirstName = firstName;
		mLastName = lastName;
		mIsTeamList = isTeamList;
	}

	public RecipientListItem(String firstName, String lastName, String thumbnailUrl, int personaId) {
		mFirstName = firstName;
		mLastName = lastName;
		mThumbnailUrl = thumbnailUrl;
		mPersonaId = personaId;
	}
}
