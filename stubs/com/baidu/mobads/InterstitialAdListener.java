// Stand-in for the Baidu ad SDK (com.baidu.mobads): a plain replacement so the adapter runs; not the real SDK.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdFailed(String reason);

	void onAdPresent();

	void onAdClick(InterstitialAd ad);

	void onAdDismissed();
}
