/*
 * Writes info lines to the Android log, all under one fixed tag.
 */
package com.telnenor.util;

import android.util.Log;

public class MMULog {
	public static final String ALIMM_TAG = "MMU SDK";

	public static void I(String msg) {
		Log.i(ALIMM_TAG, msg);
	}
}
