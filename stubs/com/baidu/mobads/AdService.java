// Stand-in for the Baidu ad SDK (com.baidu.mobads): a plain replacement so the adapter runs; not the real SDK.
package com.baidu.mobads;

public class AdService {
	private static String channelId;

	private AdService() {
	}

	/** Only stored. */
	public static void setChannelId(String id) {
		channelId = id;
	}
}
