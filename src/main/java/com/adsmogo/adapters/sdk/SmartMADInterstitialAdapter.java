/*
 * Connects the SmartMAD SDK's SMAdInterstitial to the AdsMogo interstitial flow, with the adapter
 * registered as its listener. handle reads AppID and AdSpaceID from the ration JSON. It then sets
 * up the SDK manager and interstitial once, and requests an ad. onReceiveAd and
 * onFailedToReceiveAd report the load result. The attach and detach callbacks report display and
 * close, and clicks are counted. showInterstitialAd shows the cached interstitial, or reports
 * failure if none was ever created.
 */
package com.adsmogo.adapters.sdk;

import cn.smartmad.ads.android.SMAdInterstitial;
import cn.smartmad.ads.android.SMAdInterstitialListener;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;

import org.json.JSONObject;

public class SmartMADInterstitialAdapter extends AdsMogoInterstitalAdapter
		implements SMAdInterstitialListener {

	/**
	 * Filled by handle from the ration's JSON. It is null before then, or if parsing fails.
	 */
	private String AppID = null;

	private String AdSpaceID = null;

	/**
	 * Created once and reused by later handle calls on the same adapter.
	 */
	private SMAdInterstitial sMAdInterstitial = null;
	
	
	public SmartMADInterstitialAdapter(AdsMogoConfigInterface configCenter,
			Ration ration) {
		super(configCenter, ration);
	}

	@Override
	public void handle() {

		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();

			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(getRation().k);
			AppID = jsonObject.getString("AppID");
			AdSpaceID = jsonObject.getString("AdSpaceID");
		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "smartMad get key err:" + e);
			sendInterstitialRequestResult(false);
			// A key error reports failure and returns before the timer starts or the SDK is
			// touched.
			return;
		}
		
		startFullTimer();
		
		try {
			// The manager setup runs only on the first successful handle. Repeat calls just
			// re-register the listener and request again on the existing interstitial.
			if (null == sMAdInterstitial) {
				// The ration's t field is passed to the SDK as its debug mode.
				SMAdManager.setDebugMode(getRation().t);
				SMAdManager.setChannelID("adsmogo");
				SMAdManager.setApplicationId(activity, AppID);
				sMAdInterstitial = new SMAdInterstitial(activity, AdSpaceID, 1);
			}
			sMAdInterstitial.setSMAdInterstitialListener(this);
			// The outcome arrives asynchronously through onReceiveAd or onFailedToReceiveAd.
			sMAdInterstitial.requestAd();
		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "smartMad interstitial err :" + e);
			sendInterstitialRequestResult(false);
		}	
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK :", "SmartMAD Finished");
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "SmartMAD time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onAttachedToScreen(SMAdInterstitial smInterstitial) {	
		sendInterstitialShowSucceed();
		L.d_developer("AdsMOGO SDK :", "sMAdInterstitial show");
	}

	@Override
	public void onClickAd() {
		sendInterstitialClickCount();
	}

	@Override
	public void onDetachedFromScreen(SMAdInterstitial smInterstitial) {
		L.i("AdsMOGO SDK :", "SMAdInterstitial onDetachedFromScreen");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onFailedToReceiveAd(SMAdInterstitial smInterstitial,
			SMRequestEventCode smRequestErrorCode) {
		L.e("AdsMOGO SDK :", "smartMad interstitial Failed SMRequestErrorCode:"
				+ smRequestErrorCode);
		sendInterstitialRequestResult(false);
	}

	/**
	 * Leaving the application is ignored. Only click, display, close and load results are
	 * forwarded.
	 */
	@Override
	public void onLeaveApplication(SMAdInterstitial smInterstitial) {
	}

	@Override
	public void onReceiveAd(SMAdInterstitial smInterstitial) {
		sendInterstitialRequestResult(true);
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The interstitial is null when handle failed before creating it, and in that case the
		// show is reported as a failed request.
		if (null != sMAdInterstitial) {
			sMAdInterstitial.show();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void sendAdapterCancel() {
		
	}
}
