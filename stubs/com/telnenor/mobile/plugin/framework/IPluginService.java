// Stand-in for the host SDK's plug-in entry point (com.telnenor.mobile.plugin.framework).
package com.telnenor.mobile.plugin.framework;

import android.content.Context;
import android.content.res.Resources;

import java.util.Map;

public interface IPluginService {
	boolean initPlugin(Context context, Resources resources, ClassLoader classLoader, Map<String, Object> map);
}
