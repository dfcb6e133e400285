/*
 * Reads the screen's orientation and pixel size from a context's resources.
 */
package com.telnenor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class MMUScreenCalc {
	public static boolean getScreenIsHorizontal(Context context) {
		// True only for landscape; portrait and undefined orientations both give false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The screen's width and height in pixels. */
	public static int[] getWidthAndHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Index 0 is the width and index 1 the height.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
