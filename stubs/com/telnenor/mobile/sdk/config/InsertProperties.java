// Stand-in for the host SDK's interstitial settings (com.telnenor.mobile.sdk.config): the members the plug-in calls.
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.listener.MMUInterstitialListener;

public class InsertProperties extends MmuProperties {
	private final InsertController controller = new InsertController();
	private MMUInterstitialListener mMUInterstitialListener;
	private boolean manualRefresh;

	public InsertProperties(Activity activity, String slot_id) {
		super(activity, slot_id);
	}

	public InsertController getController() {
		return controller;
	}

	public MMUInterstitialListener getMMUInterstitialListener() {
		return mMUInterstitialListener;
	}

	public void setMMUInterstitialListener(MMUInterstitialListener listener) {
		this.mMUInterstitialListener = listener;
	}

	public boolean isManualRefresh() {
		return manualRefresh;
	}

	public void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}
}
