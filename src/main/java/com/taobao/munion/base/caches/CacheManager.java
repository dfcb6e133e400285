package com.taobao.munion.base.caches;

import android.content.Context;

/**
 * Static state shared by every view: init sets the context, and each ad sets h5Cache.
 */
public class CacheManager {
	public static Context mApplicationContext;
	/** Whether the ad pages may be served from the web view's cache; set with each ad. */
	public static boolean h5Cache;
}
