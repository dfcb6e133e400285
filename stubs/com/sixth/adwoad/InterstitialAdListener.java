// Stand-in for the Adwo ad SDK (com.sixth.adwoad): a plain replacement so the adapter runs; not the real SDK.
package com.sixth.adwoad;

public interface InterstitialAdListener {
	void onReceiveAd();

	void onLoadAdComplete();

	void onFailedToReceiveAd(ErrorCode errorCode);

	void OnShow();

	void onAdDismiss();
}
