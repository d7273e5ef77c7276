package com.brineria.logos.util;

import android.util.Log;

public class Trace {

	/*
	 * No message is generated.
	 */
	public static final int NONE = 0;
	/*
	 * Error messages are generated.
	 */
	public static final int ERRORS_ONLY = 1;
	/*
	 * Error + warning messages are generated.
	 */
	public static final int ERRORS_WARNINGS = 2;
	/*
	 * Error + warning + info messages are generated.
	 */
	public static final int ERRORS_WARNINGS_INFO = 3;
	/*
	 * Error + warning + info + debug messages are generated.
	 */
	public static final int ERRORS_WARNINGS_INFO_DEBUG = 4;

	/**
	 * With NONE every Trace call is a no-op; raise this to a higher constant to let that level and
	 * all lower levels through to Log.
	 */
	private static final int LOGGING_LEVEL = NONE;

	public static void e(String tag, String message) {
		if (LOGGING_LEVEL >= ERRORS_ONLY) {
			Log.e(tag, message);
		}
	}

	public static void e(String tag, String message, Exception e) {
		if (LOGGING_LEVEL >= ERRORS_ONLY) {
			Log.e(tag, message, e);
		}
	}

	public static void w(String tag, String message) {
		if (LOGGING_LEVEL >= ERRORS_WARNINGS) {
			Log.w(tag, message);
		}
	}

	public static void i(String tag, String message) {
		if (LOGGING_LEVEL >= ERRORS_WARNINGS_INFO) {
			Log.i(tag, message);
		}
	}

	public static void d(String tag, String message) {
		if (LOGGING_LEVEL >= ERRORS_WARNINGS_INFO_DEBUG) {
			Log.d(tag, message);
		}
	}

}
