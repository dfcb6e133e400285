package com.telnenor.util;

import android.util.Log;

/**
 * Plug-in log, written to android.util.Log; d_developer lines are the ones meant for the app's
 * developer.
 */
public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Writes exactly as d does; only the reader it is meant for differs.
	 */
	public static void d_developer(String tag, String msg) {
		Log.d(tag, msg);
	}
}
