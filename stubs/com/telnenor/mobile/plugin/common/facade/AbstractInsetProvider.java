// Stand-in for the host SDK's older plug-in entry point (com.telnenor.mobile.plugin.common.facade).
package com.telnenor.mobile.plugin.common.facade;

import android.content.res.Resources;
import android.view.ViewGroup;

import java.util.Map;

public abstract class AbstractInsetProvider {
	public abstract void insetView(ViewGroup viewGroup, Resources resources, Map<String, Object> params);
}
