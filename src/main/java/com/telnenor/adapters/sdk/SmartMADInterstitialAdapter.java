/*
 * Requests and shows an interstitial through the SmartMAD SDK for the adapter base class. handle()
 * reads AppID and AdSpaceID from the ration's netset JSON, starts the base timer, sets up the SDK
 * and the interstitial once, then requests an ad with this adapter as listener. The SDK callbacks
 * report back through the base class: receipt and failure as request results, attachment to the
 * screen as a shown ad, clicks as a click count and detachment as a close. showInterstitialAd()
 * then displays the cached interstitial.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import cn.smartmad.ads.android.SMAdInterstitial;
import cn.smartmad.ads.android.SMAdInterstitialListener;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.util.L;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

public class SmartMADInterstitialAdapter extends MMUInterstitalAdapter implements SMAdInterstitialListener{

	private String AppID = null;
	private String AdSpaceID = null;
	private SMAdInterstitial sMAdInterstitial = null;

	public SmartMADInterstitialAdapter(MMUConfigInterface adsMogoConfigInterface, SDKEntity.Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		try {
			// If the base class's handling throws, no request is made and no result is reported.
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		Activity activity = configCenter.getActivity();
		if (activity != null) {
			try {
				// A malformed netset or a missing key throws here and is reported at once as a
				// failed request.
				JSONObject jsonObject = new JSONObject(getRation().netset);
				AppID = jsonObject.getString("AppID");
				AdSpaceID = jsonObject.getString("AdSpaceID");
			} catch (Exception e) {
				L.e("AdsMOGO SDK :", "smartMad get key err:" + e);
				sendInterstitialRequestResult(false);
				return;
			}

			startFullTimer();
			try {
				// The SDK settings and the interstitial are set up only on the first call; later
				// calls reuse that object, so keys read on those calls are not applied to it.
				if (sMAdInterstitial == null) {
					SMAdManager.setDebugMode(false);
					SMAdManager.setChannelID("adsmogo");
					SMAdManager.setApplicationId(activity, AppID);
					sMAdInterstitial = new SMAdInterstitial(activity, AdSpaceID, 1);
				}
				// Set on every call before requestAd so that the callbacks below reach this
				// adapter.
				sMAdInterstitial.setSMAdInterstitialListener(this);
				sMAdInterstitial.requestAd();
			} catch (Exception e) {
				L.e("AdsMOGO SDK :", "smartMad interstitial err :" + e);
				sendInterstitialRequestResult(false);
			}
		}
	}

	public void finish() {
		L.d("AdsMOGO SDK :", "SmartMAD Finished");
	}

	public SDKEntity.Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "SmartMAD time out");
		sendInterstitialRequestResult(false);
	}

	public void onAttachedToScreen(SMAdInterstitial interstitial) {
		sendInterstitialShowSucceed();
		L.d_developer("AdsMOGO SDK :", "sMAdInterstitial show");
	}

	public void onClickAd() {
		sendInterstitialClickCount();
	}

	public void onDetachedFromScreen(SMAdInterstitial interstitial) {
		L.i("AdsMOGO SDK :",
				"SMAdInterstitial onDetachedFromScreen");
		sendInterstitialCloseed(false);
	}

	public void onFailedToReceiveAd(SMAdInterstitial interstitial,
			SMRequestEventCode eventCode) {
		L.e("AdsMOGO SDK :", "smartMad interstitial Failed SMRequestErrorCode:" + eventCode);
		sendInterstitialRequestResult(false);
	}

	public void onLeaveApplication(SMAdInterstitial interstitial) {

	}

	public void onReceiveAd(SMAdInterstitial interstitial) {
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

		// Showing before any handle() has created the interstitial reports a failed request
		// instead.
		if (sMAdInterstitial != null) {
			sMAdInterstitial.show();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void sendAdapterCancel() {

	}
}
