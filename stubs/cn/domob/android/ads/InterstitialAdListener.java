// Stand-in for the Domob ad SDK (cn.domob.android.ads): a plain replacement so the adapter runs; not the real SDK.
package cn.domob.android.ads;

public interface InterstitialAdListener {
	void onInterstitialAdReady();

	void onInterstitialAdFailed(AdManager.ErrorCode errorCode);

	void onInterstitialAdPresent();

	void onInterstitialAdClicked(InterstitialAd interstitialAd);

	void onInterstitialAdDismiss();

	void onInterstitialAdLeaveApplication();

	void onLandingPageOpen();

	void onLandingPageClose();
}
