/*
 * Connects the Youmi spot ads to the AdsMogo interstitial flow. handle initialises AdManager with
 * the ration's keys, starts loading spot ads and reports success at once. showInterstitialAd shows
 * the spot through SpotManager with a listener that forwards show, failure and close. A timeout
 * flag, which requestTimeOut sets, makes a later show success dismiss the ad instead of reporting
 * it.
 */
package com.adsmogo.adapters.sdk;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotDialogListener;
import net.youmi.android.spot.SpotManager;

import org.json.JSONObject;

public class YoumiInterstitialAdapter extends AdsMogoInterstitalAdapter {

	private String AppID = null;//appId
	private String AppSecret = null;//秘钥
	double density;
	double px320;
	double px50;

	public YoumiInterstitialAdapter(AdsMogoConfigInterface configCenter,
			Ration ration) {
		super(configCenter, ration);
	}

	public void handle() {
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Density and the pixel sizes for 320 and 50 are recomputed from the activity on each
		// handle.
		density = AdsMogoScreenCalc.getDensity(activity);
		px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
		px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
		try {
			startFullTimer();
			JSONObject jsonObject = new JSONObject(getRation().k);
			AppID = jsonObject.getString("AppID");
			AppSecret = jsonObject.getString("AppSecret");
			// 初始化SDK
			AdManager.getInstance(activity).init(AppID, AppSecret, getRation().t);
			SpotManager.getInstance(activity).loadSpotAds();
			// Success is reported as soon as loading is started, without waiting for a load
			// callback. Only thrown exceptions lead to failure.
			sendInterstitialRequestResult(true);
		} catch (Exception e) {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK :", "Youmi Finished");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	/**
	 * requestTimeOut sets this flag and nothing resets it, so after one timeout every later show
	 * success is dismissed.
	 */
	private boolean isTimeOut = false;

	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "youmi time out");
		isTimeOut = true;
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The timer restarts for the display phase, separate from the one handle started.
		startFullTimer();
		SpotManager.getInstance(activity).showSpotAds(activity,
				new SpotDialogListener() {

					@Override
					public void onShowSuccess() {
						L.d_developer("AdsMOGO SDK :", "youmi full onShowSuccess");
						// A spot that appears after the timeout is dismissed, so the framework
						// never gets a late show success.
						if (isTimeOut) {
							SpotManager.getInstance(activity).disMiss();
						} else {
							sendInterstitialShowSucceed();
						}
					}

					@Override
					public void onShowFailed() {
						L.i("AdsMOGO SDK :", "youmi full onShowFailed");
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onSpotClosed() {
						L.i("AdsMOGO SDK :", "youmi full onSpotClosed");
						sendInterstitialCloseed(false);
					}
				});
	}

	@Override
	public void sendAdapterCancel() {
		// Exceptions from dismissing are printed and swallowed, so cancelling never throws.
		try {
			SpotManager.getInstance(activity).disMiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
