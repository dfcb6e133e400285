package com.telnenor.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MMUUtilTool {
	/** Opens an image from the context's assets; null when it is not there. */
	public static InputStream getAssetsImage(Context context, String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			// Only logged, so callers must handle the null return.
			L.e("AdsMOGO SDK :", "no asset " + fileName);
			return null;
		}
	}
}
