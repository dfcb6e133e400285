// Stand-in for the SmartMAD ad SDK (cn.smartmad.ads.android): a plain replacement so the adapter runs; not the real SDK.
package cn.smartmad.ads.android;

import android.content.Context;

/** The setters only store their values. */
public class SMAdManager {
	private static boolean debugMode;
	private static String channelId;
	private static String applicationId;

	private SMAdManager() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setChannelID(String id) {
		channelId = id;
	}

	public static void setApplicationId(Context context, String id) {
		applicationId = id;
	}
}
