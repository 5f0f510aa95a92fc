package com.brareno.android.utils.busevents;

import rx.Subscriber;

/**
 * Asks for a team to be made a favorite, or no longer one; the subscriber hears the outcome.
 */
public class FavoriteTeamEvent {
	private int mTeamId;
	private boolean mFavorite;
	private Subscriber<Void> mSubscriber;

	public FavoriteTeamEvent(int teamId, boolean favorite, Subscriber<Void> subscriber) {
		mTeamId = teamId;
		mFavorite = favorite;
		mSubscriber = subscriber;
	}

	public int getTeamId() {
		return mTeamId;
	}

	public boolean isFavorite() {
		return mFavorite;
	}

	public Subscriber<Void> getSubscriber() {
		return mSubscriber;
	}
}
