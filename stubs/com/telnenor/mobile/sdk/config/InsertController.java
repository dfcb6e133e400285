// Stand-in for the host SDK's interstitial controller (com.telnenor.mobile.sdk.config): keeps the plug-in's instance.
package com.telnenor.mobile.sdk.config;

public class InsertController {
	private Object instanceView;

	public void setInstanceView(Object instanceView) {
		this.instanceView = instanceView;
	}

	public Object getInstanceView() {
		return instanceView;
	}

	public enum InterstitialState {
		READY, ERROR, CLOSE, SHOW
	}

	public interface OnStateChangeCallBackListener {
		void onStateChanged(InterstitialState state);
	}
}
