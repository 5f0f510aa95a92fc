package com.brareno.android.utils.busevents;

/**
 * A screen came into view. The context type, when given, is the API's context type of the screen
 * (a team, for example); it is kept as an Object so this library needs no API types.
 */
public class ScreenViewVisible {
	private String mScreenName;
	private Object mContextType;

	public ScreenViewVisible(String screenName) {
		this(screenName, null);
	}

	public ScreenViewVisible(String screenName, Object contextType) {
		mScreenName = screenName;
		mContextType = contextType;
	}

	public String getScreenName() {
		return mScreenName;
	}

	public Object getContextType() {
		return mContextType;
	}
}
