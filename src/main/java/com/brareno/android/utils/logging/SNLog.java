/*
 * Static logging front end that writes messages to Logcat through android.util.Log and forwards
 * them to registered RemoteLogger instances, each path filtered by its own threshold held in
 * static fields shared by all callers. The level helpers a, e, w, i, d and v each call log and
 * then logRemote. Variants taking an Object use its simple class name as the tag, and variants
 * taking an Exception add the stack trace to the remote message only and also print it to standard
 * error. Messages sent before the setters run are filtered against the ERROR defaults.
 */
package com.brareno.android.utils.logging;

import android.util.Log;

import java.util.ArrayList;

public final class SNLog {
	/**
	 * Accepted names for the string setters; convertStringToLogLevel matches them exactly and
	 * case-sensitively, so "Debug" or " debug" is rejected.
	 */
	private static final String DEBUG = "debug";
	private static final String INFO = "info";
	private static final String WARN = "warn";
	private static final String ERROR = "error";
	private static final String VERBOSE = "verbose";
	private static final String ASSERT = "assert";
	private static final String NONE = "none";

	/**
	 * Both thresholds start at ERROR, so until a setter runs, only messages whose level ordinal is
	 * at or above ERROR's are emitted on either path.
	 */
	private static LogLevel sLocalLogLevel = LogLevel.ERROR;
	private static LogLevel sRemoteLogLevel = LogLevel.ERROR;
	/**
	 * Remote sinks in registration order; logRemote walks this list on every call that passes the
	 * remote threshold.
	 */
	private static ArrayList<RemoteLogger> sRemoteLoggers = new ArrayList<RemoteLogger>();

	private SNLog() {
	}

	public static void setLocalLogLevel(LogLevel logLevel) {
		sLocalLogLevel = logLevel;
	}

	public static void setRemoteLogLevel(LogLevel logLevel) {
		sRemoteLogLevel = logLevel;
	}

	public static LogLevel getLocalLogLevel() {
		return sLocalLogLevel;
	}

	/**
	 * An unknown or null name leaves the current local threshold unchanged rather than resetting
	 * it, so "verbos" keeps whatever level was set before.
	 */
	public static void setLocalLogLevel(String logLevel) {
		LogLevel level = convertStringToLogLevel(logLevel);
		if (level != null) {
			sLocalLogLevel = level;
		}
	}

	public static LogLevel getRemoteLogLevel() {
		return sRemoteLogLevel;
	}

	/**
	 * Same rule as the local string setter: an unrecognised name is ignored.
	 */
	public static void setRemoteLogLevel(String logLevel) {
		LogLevel level = convertStringToLogLevel(logLevel);
		if (level != null) {
			sRemoteLogLevel = level;
		}
	}

	/**
	 * Maps one of the seven name constants to its LogLevel and returns null for anything else;
	 * equals is called on the constant, so a null argument simply falls through to null.
	 */
	private static LogLevel convertStringToLogLevel(String logLevel) {
		LogLevel level;

		if (VERBOSE.equals(logLevel)) {
			level = LogLevel.VERBOSE;
		} else if (WARN.equals(logLevel)) {
			level = LogLevel.WARN;
		} else if (ERROR.equals(logLevel)) {
			level = LogLevel.ERROR;
		} else if (ASSERT.equals(logLevel)) {
			level = LogLevel.ASSERT;
		} else if (DEBUG.equals(logLevel)) {
			level = LogLevel.DEBUG;
		} else if (INFO.equals(logLevel)) {
			level = LogLevel.INFO;
		} else if (NONE.equals(logLevel)) {
			level = LogLevel.NONE;
		} else {
			level = null;
		}

		return level;
	}

	/**
	 * Will the desired level be logged locally?
	 * 
	 * @param level to check
	 * @return will it be logged?
	 */
	public static boolean wouldLogLocal(LogLevel level) {
		// Uses the same ordinal comparison as log(), so true means a log() call at this level
		// would reach Logcat; only the local threshold is consulted, and the remote one may
		// differ.
		return sLocalLogLevel.ordinal() <= level.ordinal();
	}

	public static void addRemoteLogger(RemoteLogger remoteLogger) {
		// contains uses equals, so registering the same logger twice still delivers each message
		// to it once; this class offers no way to remove a logger.
		if (!sRemoteLoggers.contains(remoteLogger)) {
			sRemoteLoggers.add(remoteLogger);
		}
	}

	public static void log(LogLevel logLevel, String tag, String msg) {
		if (sLocalLogLevel.ordinal() <= logLevel.ordinal()) {
			// The Android priority comes from the ordinal: Log.VERBOSE is 2 and Log.ASSERT is 7,
			// so ordinal 0 prints at VERBOSE and ordinal 5 at ASSERT.
			int priority = logLevel.ordinal() + 2;

			Log.println(priority, tag, msg);
		}
	}

	public static void logRemote(LogLevel logLevel, String tag, String msg) {
		// Checked against the remote threshold alone, so a message can go remote without appearing
		// locally or the reverse; with no loggers registered nothing is sent.
		if (sRemoteLogLevel.ordinal() <= logLevel.ordinal()) {
			for (RemoteLogger remoteLogger : sRemoteLoggers) {
				remoteLogger.sendLog(logLevel.getLogLevel(), tag, msg);
			}
		}
	}

	/**
	 * Local output is written first, then each remote logger receives the same unmodified message.
	 */
	public static void logRemoteAndLocal(LogLevel logLevel, String tag, String msg) {
		log(logLevel, tag, msg);
		logRemote(logLevel, tag, msg);
	}

	public static void a(Object object, String msg) {
		// The tag is the runtime simple class name of the object, so a MainActivity instance gives
		// "MainActivity"; a null object throws NullPointerException here.
		a(object.getClass().getSimpleName(), msg);
	}

	public static void a(String tag, String msg) {
		log(LogLevel.ASSERT, tag, msg);
		logRemote(LogLevel.ASSERT, tag, msg);
	}

	public static void a(String tag, String msg, Exception e) {
		// The stack trace goes only into the remote copy; Logcat receives msg alone.
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;
		
		log(LogLevel.ASSERT, tag, msg);
		logRemote(LogLevel.ASSERT, tag, remoteLogMsg);

		// Runs after both log calls and regardless of either threshold, so the trace reaches
		// standard error even when both paths filter the message out.
		e.printStackTrace();
	}

	public static void a(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		// Same steps as the tag variant, with the tag taken from the object's simple class name
		// for both calls.
		log(LogLevel.ASSERT, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.ASSERT, object.getClass().getSimpleName(), remoteLogMsg);
		
		e.printStackTrace();
	}

	public static void e(Object object, String msg) {
		e(object.getClass().getSimpleName(), msg);
	}

	/**
	 * Each helper pairs one local and one remote call, each checked on its own: with local VERBOSE
	 * and remote WARN, e() reaches both, while d() reaches Logcat only.
	 */
	public static void e(String tag, String msg) {
		log(LogLevel.ERROR, tag, msg);
		logRemote(LogLevel.ERROR, tag, msg);
	}

	public static void e(String tag, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.ERROR, tag, msg);
		logRemote(LogLevel.ERROR, tag, remoteLogMsg);

		e.printStackTrace();
	}

	public static void e(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.ERROR, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.ERROR, object.getClass().getSimpleName(), remoteLogMsg);
		
		e.printStackTrace();
	}

	public static void w(Object object, String msg) {
		w(object.getClass().getSimpleName(), msg);
	}

	public static void w(String tag, String msg) {
		log(LogLevel.WARN, tag, msg);
		logRemote(LogLevel.WARN, tag, msg);
	}

	public static void w(String tag, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;
		
		log(LogLevel.WARN, tag, msg);
		logRemote(LogLevel.WARN, tag, remoteLogMsg);
		// Printed unconditionally, like every exception variant in this class.
		e.printStackTrace();
	}

	public static void w(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.WARN, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.WARN, object.getClass().getSimpleName(), remoteLogMsg);

		e.printStackTrace();
	}

	public static void i(Object object, String msg) {
		i(object.getClass().getSimpleName(), msg);
	}

	public static void i(String tag, String msg) {
		log(LogLevel.INFO, tag, msg);
		logRemote(LogLevel.INFO, tag, msg);
	}

	public static void i(String tag, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.INFO, tag, msg);
		logRemote(LogLevel.INFO, tag, remoteLogMsg);
		e.printStackTrace();
	}

	public static void i(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.INFO, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.INFO, object.getClass().getSimpleName(), remoteLogMsg);

		e.printStackTrace();
	}

	public static void d(Object object, String msg) {
		d(object.getClass().getSimpleName(), msg);
	}

	/**
	 * With remote threshold ERROR, d() only writes locally, and only if the local threshold's
	 * ordinal is not above DEBUG's.
	 */
	public static void d(String tag, String msg) {
		log(LogLevel.DEBUG, tag, msg);
		logRemote(LogLevel.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.DEBUG, tag, msg);
		logRemote(LogLevel.DEBUG, tag, remoteLogMsg);
		e.printStackTrace();
	}

	public static void d(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.DEBUG, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.DEBUG, object.getClass().getSimpleName(), remoteLogMsg);

		e.printStackTrace();
	}

	public static void v(Object object, String msg) {
		v(object.getClass().getSimpleName(), msg);
	}

	public static void v(String tag, String msg) {
		log(LogLevel.VERBOSE, tag, msg);
		logRemote(LogLevel.VERBOSE, tag, msg);
	}

	public static void v(String tag, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		log(LogLevel.VERBOSE, tag, msg);
		logRemote(LogLevel.VERBOSE, tag, remoteLogMsg);
		// As in every exception variant, the full trace is printed here even when neither
		// threshold lets the message through.
		e.printStackTrace();
	}

	public static void v(Object object, String msg, Exception e) {
		String exceptionStackTrace = Log.getStackTraceString(e);
		String remoteLogMsg = msg + "\n" + exceptionStackTrace;

		// Logcat gets the plain msg while remote loggers get msg, a newline and the trace, both
		// under the object's simple class name.
		log(LogLevel.VERBOSE, object.getClass().getSimpleName(), msg);
		logRemote(LogLevel.VERBOSE, object.getClass().getSimpleName(), remoteLogMsg);

		e.printStackTrace();
	}
}
