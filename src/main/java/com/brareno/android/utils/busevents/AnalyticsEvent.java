/*
 * Record for one analytics event: every public constructor takes an action and category, the label
 * may be omitted (null), and a missing value becomes NO_VALUE. The fields are set only in the
 * constructors and read through getters.
 */
package com.brareno.android.utils.busevents;

public class AnalyticsEvent {
	/**
	 * Marker for no supplied value; a real value of -999 cannot be told apart from it.
	 */
	public static final long NO_VALUE = -999;

	private AnalyticsEvent() {
	}

	public AnalyticsEvent(String action, String category, String label, long value) {
		mAction = action;
		mCategory = category;
		mLabel = label;
		mValue = value;
	}

	public AnalyticsEvent(String action, String category, String label) {
		mAction = action;
		mCategory = category;
		mLabel = label;
		mValue = NO_VALUE;
	}

	public AnalyticsEvent(String action, String category) {
		mAction = action;
		mCategory = category;
		mLabel = null;
		mValue = NO_VALUE;
	}

	private String mAction;
	private String mCategory;
	private String mLabel;
	private long mValue;

	public String getAction() {
		return mAction;
	}

	public String getCategory() {
		return mCategory;
	}

	public String getLabel() {
		return mLabel;
	}

	public long getValue() {
		return mValue;
	}
}
