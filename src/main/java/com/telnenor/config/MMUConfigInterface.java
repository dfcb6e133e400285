package com.telnenor.config;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnenor.mobile.sdk.config.MmuProperties;

/**
 * What the rotation core and the adapters need from the ad object that owns them.
 */
public interface MMUConfigInterface {
	void setBackGround(int color);

	void addMogoView(ViewGroup adViewFrame, RelativeLayout.LayoutParams lp);

	void isReadyLoadAd();

	/**
	 * Each adapter reads this once, when it is made.
	 */
	MmuProperties getMMUConfigCenter();

	Handler getHandler();

	boolean getDownloadIsShowDialog();

	void clearThread();
}
