package com.brareno.android.utils.logging;

/**
 * Levels in severity order. SNLog relies on this order: ordinal() + 2 is the android.util.Log
 * priority, from VERBOSE (2) to ASSERT (7).
 */
public enum LogLevel {
	VERBOSE("verbose"),
	DEBUG("debug"),
	INFO("info"),
	WARN("warn"),
	ERROR("error"),
	ASSERT("assert"),
	NONE("none");

	private final String mLogLevel;

	LogLevel(String logLevel) {
		mLogLevel = logLevel;
	}

	public String getLogLevel() {
		return mLogLevel;
	}
}
