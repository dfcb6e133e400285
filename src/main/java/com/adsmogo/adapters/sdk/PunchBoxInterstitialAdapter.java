/*
 * Connects the PunchBox InterstitialAd to the AdsMogo interstitial flow, with the adapter itself
 * as the SDK listener. handle reads mPunchBoxID and placementID from the ration JSON, configures
 * the ad, starts the full timer and begins loading. onReceiveAd and onFailedToReceiveAd report the
 * load result. onPresentScreen and onDismissScreen report display and close. showInterstitialAd
 * displays the ad only if the SDK reports it ready. finish and sendAdapterCancel destroy or
 * dismiss the same ad instance.
 */
package com.adsmogo.adapters.sdk;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;
import com.chance.ads.AdRequest;
import com.chance.ads.InterstitialAd;
import com.chance.exception.PBException;
import com.chance.listener.AdListener;

import org.json.JSONObject;

/**
 * Because the adapter is its own AdListener, SDK callbacks call the framework's send methods
 * directly.
 */
public class PunchBoxInterstitialAdapter extends AdsMogoInterstitalAdapter
		implements AdListener {
	private InterstitialAd ad;
	private String mPunchBoxID = "";
	private String placementID = "";

	public PunchBoxInterstitialAdapter(AdsMogoConfigInterface configCenter,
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
			mPunchBoxID = jsonObject.getString("mPunchBoxID");
			placementID = jsonObject.getString("placementID");
			// The timer starts after both keys parse, so a bad key reports failure without a
			// running timer.
			startFullTimer();
			ad = new InterstitialAd(activity);
			
			ad.setPublisherId(mPunchBoxID);
			ad.setPlacementID(placementID);
			ad.setAdListener(this);
			ad.donotReloadAfterClose();
			AdRequest adRequest = new AdRequest();
			// The load result arrives asynchronously through onReceiveAd or onFailedToReceiveAd.
			ad.loadAd(adRequest);					
		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "PunchBoxAdapter  err:" + e);
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {		
		return getRation();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "PunchBoxAdapter time out");
		// Unlike handle and showInterstitialAd, this override does not call the superclass. It
		// only logs and reports failure.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void finish() {
		if (ad != null) {
			// The ad is destroyed first, and then the core listener is cleared so no later
			// callback can reach it.
			ad.destroy();
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		L.d("AdsMOGO SDK :", "PunchBoxAdapter Finished");
	}

	@Override
	public void onDismissScreen() {
		L.i("AdsMOGO SDK :", "PunchBox onDismissScreen");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onFailedToReceiveAd(PBException ex) {
		L.d("AdsMOGO SDK :", "PunchBox 失败代码: " + ex.getErrorCode());	
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onPresentScreen() {
		L.d_developer("AdsMOGO SDK :", "onPresentScreen 成功展示在屏幕上");
		sendInterstitialShowSucceed();
	}

	@Override
	public void onReceiveAd() {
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
		try {
			// If the load has not finished, failure is reported at once rather than waiting for
			// it.
			if (ad.isReady()) {
				ad.setCloseMode(1);
				ad.showFloatView(activity);
			} else {
				L.e("AdsMOGO SDK :", "punchbox is not ready");
				sendInterstitialRequestResult(false);
			}
		} catch (PBException e) {
			// Only a PBException thrown by the display calls is caught here, and it is turned into
			// a failed request.
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void sendAdapterCancel() {
		if (ad != null) {
			ad.dismiss();
		}	
	}
}
