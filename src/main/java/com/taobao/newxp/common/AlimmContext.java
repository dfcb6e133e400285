package com.taobao.newxp.common;

import android.content.res.Resources;

/**
 * The app's surroundings, such as the size of its screen.
 */
public class AlimmContext {
	private static final AlimmContext aliContext = new AlimmContext();
	private final AppUtils appUtils = new AppUtils();

	public static AlimmContext getAliContext() {
		return aliContext;
	}

	public AppUtils getAppUtils() {
		return appUtils;
	}

	public static class AppUtils {
		/** In pixels. */
		public int getAppWidth() {
			// These come from the system resources, so they describe the display, not the app's
			// window.
			return Resources.getSystem().getDisplayMetrics().widthPixels;
		}

		/** In pixels. */
		public int getAppHeight() {
			return Resources.getSystem().getDisplayMetrics().heightPixels;
		}
	}
}
