package com.taobao.munion.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telnenor.util.MMUUtilTool;

import java.io.InputStream;

/** Images from the plug-in's assets. */
public class ResourceManager {
	private final Context context;

	public ResourceManager(Context context) {
		// The application context given by Munion.init.
		this.context = context;
	}

	/** The asset as a Drawable; null when there is none. */
	public Object getResource(String name) {
		InputStream in = MMUUtilTool.getAssetsImage(context, name);
		// Null when the asset cannot be opened. The name also serves as the Drawable's source
		// name.
		return in == null ? null : Drawable.createFromStream(in, name);
	}
}
