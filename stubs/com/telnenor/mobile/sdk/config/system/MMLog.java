// Stand-in for the host SDK's logger (com.telnenor.mobile.sdk.config.system): writes to android.util.Log.
package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
	public static final String PROCESS_TAG = "MMU process: ";
	private static final String TAG = "MMLog";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(Throwable e, String msg, Object... args) {
		Log.e(TAG, String.format(msg, args), e);
	}
}
