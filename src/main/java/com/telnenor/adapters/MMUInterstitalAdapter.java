/*
 * Each adapter gets its host and ration when it is built. setInterstitialCore then links it to the
 * core before handle() starts a request. Reports go back through the core's onAdapter methods, and
 * each report stops the timeout first, so a timeout cannot fire after a result. startFullTimer
 * posts the timeout on the host's handler and replaces any timeout still pending.
 */
package com.telnenor.adapters;

import com.taobao.newxp.network.SDKEntity;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.interstitial.MMUInterstitialCore;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.util.L;

/**
 * Base of the network adapters: handle() requests an ad, the send* methods report to the
 * rotation that created the adapter.
 */
public abstract class MMUInterstitalAdapter {
	/** How long a request may take before requestTimeOut() runs, in milliseconds. */
	public static final int TIMEOUT = 15000;
	private static final String TAG = "AdsMOGO SDK :";

	protected MMUConfigInterface mMUConfigInterface;
	protected MmuProperties configCenter;
	private final SDKEntity.Ration ration;
	private SDKEntity sdkEntity;
	private String round_id;
	private MMUInterstitialCore core;
	/**
	 * A single Runnable instance, so removeCallbacks cancels exactly the pending timeout.
	 */
	private final Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};

	public MMUInterstitalAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) {
		this.mMUConfigInterface = mMUConfigInterface;
		this.configCenter = mMUConfigInterface.getMMUConfigCenter();
		this.ration = ration;
	}

	/** Links the adapter to the rotation that created it, with the slot's configuration. */
	public void setInterstitialCore(MMUInterstitialCore core, SDKEntity sdkEntity, String round_id) {
		this.core = core;
		this.sdkEntity = sdkEntity;
		this.round_id = round_id;
	}

	public SDKEntity.Ration getRation() {
		return ration;
	}

	public SDKEntity getSdkEntity() {
		return sdkEntity;
	}

	public String getRound_id() {
		return round_id;
	}

	/**
	 * These base versions only log; subclasses override them to request, time out, show or close.
	 */
	public void handle() {
		L.d(TAG, getClass().getSimpleName() + " handle");
	}

	public void requestTimeOut() {
		L.e(TAG, getClass().getSimpleName() + " request timed out");
	}

	public void showInterstitialAd() {
		L.d(TAG, getClass().getSimpleName() + " show");
	}

	public void closeInterstitialAD() {
		L.d(TAG, getClass().getSimpleName() + " close");
	}

	public abstract void sendAdapterCancel();

	public abstract SDKEntity.Ration click();

	public abstract void finish();

	/** Starts the request's timer; any report stops it. */
	protected void startFullTimer() {
		// Removing first keeps at most one timeout pending when a request starts again.
		mMUConfigInterface.getHandler().removeCallbacks(timeOut);
		mMUConfigInterface.getHandler().postDelayed(timeOut, TIMEOUT);
	}

	private void stopFullTimer() {
		mMUConfigInterface.getHandler().removeCallbacks(timeOut);
	}

	public void sendInterstitialRequestResult(boolean success) {
		// Both overloads lead into the two-argument form, which the core uses to move on to the
		// next ration or end the rotation.
		sendInterstitialRequestResult(success, null);
	}

	public void sendInterstitialRequestResult(boolean success, String message) {
		stopFullTimer();
		// core must already be set by setInterstitialCore, or this throws a NullPointerException.
		core.onAdapterResult(this, success, message);
	}

	public void sendInterstitialRequestSuccess() {
		sendInterstitialRequestResult(true, null);
	}

	public void sendInterstitialShowSucceed() {
		// Stopping the timer here also covers an adapter that reports a show without a result
		// first.
		stopFullTimer();
		core.onAdapterShow(this);
	}

	public void sendInterstitialClickCount() {
		stopFullTimer();
		core.onAdapterClick(this);
	}

	/**
	 * auto is passed on to the listener's onInterstitialClose.
	 */
	public void sendInterstitialCloseed(boolean auto) {
		stopFullTimer();
		core.onAdapterClose(this, auto);
	}
}
