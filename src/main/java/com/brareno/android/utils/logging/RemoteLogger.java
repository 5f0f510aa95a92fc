package com.brareno.android.utils.logging;

/**
 * Receives the messages SNLog passes at or above its remote level.
 */
public interface RemoteLogger {
	void sendLog(String loglevel, String clazzName, String msg);
}
