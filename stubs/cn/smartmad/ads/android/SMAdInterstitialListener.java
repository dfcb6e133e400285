// Stand-in for the SmartMAD ad SDK (cn.smartmad.ads.android): a plain replacement so the adapter runs; not the real SDK.
package cn.smartmad.ads.android;

public interface SMAdInterstitialListener {
	void onReceiveAd(SMAdInterstitial interstitial);

	void onFailedToReceiveAd(SMAdInterstitial interstitial, SMRequestEventCode eventCode);

	void onAttachedToScreen(SMAdInterstitial interstitial);

	void onClickAd();

	void onDetachedFromScreen(SMAdInterstitial interstitial);

	void onLeaveApplication(SMAdInterstitial interstitial);
}
