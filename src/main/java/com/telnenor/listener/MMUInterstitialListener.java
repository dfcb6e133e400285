package com.telnenor.listener;

/**
 * The app's callback: success or failure of the ad request, its show, click and close.
 */
public interface MMUInterstitialListener {
	/**
	 * Comes first: the tests hear it before ready or failed, and alone in manual mode.
	 */
	void onInitFinish();

	void onInterstitialReady();

	/**
	 * message describes the failure; the tests' listeners only print or ignore it.
	 */
	void onInterstitialFailed(String message);

	void onInterstitialShow();

	void onInterstitialClick();

	/** auto: the ad closed by itself (countdown), not by the user. */
	void onInterstitialClose(boolean auto);
}
