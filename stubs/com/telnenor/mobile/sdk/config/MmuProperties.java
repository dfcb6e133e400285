// Stand-in for the host SDK's ad slot settings (com.telnenor.mobile.sdk.config): the members the plug-in calls.
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

public class MmuProperties {
	private final Activity activity;
	private final String slot_id;
	private int layoutType;
	private boolean canThrough;
	private boolean showMask;

	public MmuProperties(Activity activity, String slot_id) {
		this.activity = activity;
		this.slot_id = slot_id;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getSlot_id() {
		return slot_id;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public boolean isCanThrough() {
		return canThrough;
	}

	public void setCanThrough(boolean canThrough) {
		this.canThrough = canThrough;
	}

	public boolean isShowMask() {
		return showMask;
	}

	public void setShowMask(boolean showMask) {
		this.showMask = showMask;
	}
}
