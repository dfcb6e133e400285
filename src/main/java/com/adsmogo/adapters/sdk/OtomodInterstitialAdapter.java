/*
 * Connects the Otomod SDK to the AdsMogo interstitial flow with a deferred request. handle only
 * reads appKey from the ration JSON and reports success at once. The real SDK request happens in
 * showInterstitialAd. The kind of view it builds depends on a static type that every instance
 * shares and that setADOtomodTYPE sets. The inner listener turns SDK success, failure, close and
 * click events into the framework's send calls.
 */
package com.adsmogo.adapters.sdk;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import org.json.JSONObject;

public class OtomodInterstitialAdapter extends AdsMogoInterstitalAdapter {
	private AdView adView;
	private String appKey = "";
	/**
	 * This field is static, so setADOtomodTYPE changes the ad kind for every adapter shown
	 * afterward. It starts as the popup interstitial.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE=ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	public OtomodInterstitialAdapter(AdsMogoConfigInterface configCenter,
			Ration ration) {
		super(configCenter, ration);
	}

	public static void setADOtomodTYPE(ADOtomodTYPE type){
		adOtomodAdTYPE=type;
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
			// The JSON key here is "appKey" with a capital K. A missing key throws, which leads to
			// failure being reported and an early return.
			appKey = jsonObject.getString("appKey");
		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "OtomodAdapter get key err:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		// Success here means only that the key was read. No SDK contact has happened yet, so load
		// failures surface later through onAdFailed.
		sendInterstitialRequestResult(true);
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK :", "Otomod Time out");
		// Failure is reported after the base timeout handling.
		sendInterstitialRequestResult(false);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK :", "otomod finish");
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The full timer starts before the SDK request, because the request is made only at show
		// time.
		startFullTimer();
		// OTOMOD_INTERSTITIAL builds a popup view and OTOMOD_FULL builds a full-screen view. Both
		// branches attach a fresh listener and request immediately.
		if (adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_INTERSTITIAL) {
			adView = AdView.createPopup(activity, appKey);
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		} else if (adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_FULL) {
			adView = AdView.createFullScreen(activity, appKey);
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		}

	}

	@Override
	public void sendAdapterCancel() {
		
	}

	public enum ADOtomodTYPE {
		OTOMOD_FULL, OTOMOD_INTERSTITIAL
	}

	public class OtomodAdListenerImpl implements O2OAdListener {
		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK :", "otomod onAdSuccess");
			// The SDK's success callback is treated as a successful display, since request and
			// show happen together.
			sendInterstitialShowSucceed();
		}

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK :", "otomod onAdFailed ");
			sendInterstitialRequestResult(false);
		}

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK :", "otomod onClose");
			sendInterstitialCloseed(false);
		}

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK :", "otomod onClick");
			sendInterstitialClickCount();
		}

	}
}
