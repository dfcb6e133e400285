/*
 * Adapts an interstitial ad SDK to the MMUInterstitalAdapter lifecycle, with the adapter itself
 * acting as the SDK's listener. handle reads the app id from the ration's netset JSON, starts the
 * full timer and calls prepareAd. The SDK callbacks then report load success, failure or dismissal
 * through the base class's send methods, and requestTimeOut reports a failure if the timer fires
 * first. showInterstitialAd displays the prepared ad, so it expects handle to have created it.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.util.L;
import com.sixth.adwoad.ErrorCode;
import com.sixth.adwoad.InterstitialAd;
import com.sixth.adwoad.InterstitialAdListener;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

public class AdwoInterstitialAdapter extends MMUInterstitalAdapter implements InterstitialAdListener {

	/**
	 * Created in handle and used by showInterstitialAd and sendAdapterCancel; it stays null if
	 * handle returned early or failed before construction.
	 */
	private InterstitialAd ad;

	public AdwoInterstitialAdapter(MMUConfigInterface adsMogoConfigInterface,
			SDKEntity.Ration ration) {
		super(adsMogoConfigInterface,ration);
	}

	@Override
	public void handle() {
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final Activity activity = configCenter.getActivity();
		if (activity != null) {
			try {
				startFullTimer();
				// netset must be JSON holding an appid string; malformed text or a missing key
				// throws JSONException, which the catch below reports as a failed request.
				JSONObject jsonObject = new JSONObject(getRation().netset);
				String appid = jsonObject.getString("appid");
				ad = new InterstitialAd(activity, appid, false, this);
				ad.setDesireAdForm((byte) 0);
				ad.setDesireAdType((byte) 0);
				ad.prepareAd();
				L.d("FullScreenActivity", "onCreate");
			} catch (Exception e) {
				sendInterstitialRequestResult(false,String.format("ad request fail msg is %s",e.getMessage()));
			}
		}
	}

	@Override
	public void onReceiveAd() {
		L.d_developer("AdsMOGO SDK :","AdWo onReceiveAd");
	}

	@Override
	public void OnShow() {

	}

	@Override
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		L.d("AdsMOGO SDK :","AdWo failure, code is " + (errorCode!=null?errorCode.getErrorString():""));
		sendInterstitialRequestResult(false,String.format("ad request fail msg is %s",errorCode!=null?errorCode.getErrorString():""));
	}

	public void finish() {
		L.d("AdsMOGO SDK :","AdWo finish");
	}

	@Override
	public void onAdDismiss() {
		L.i("AdsMOGO SDK :","adwo onAdDismiss");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onLoadAdComplete() {
		L.i("AdsMOGO SDK :","adwo onLoadAdComplete");
		sendInterstitialRequestSuccess();
	}

	public SDKEntity.Ration click() {
		return getRation();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :","AdWo Time out");
		sendInterstitialRequestResult(false,"ad request timeout");
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The show is reported as successful right after displayAd returns, not from an SDK
		// callback; OnShow is empty.
		ad.displayAd();
		sendInterstitialShowSucceed();
	}
	
	@Override
	public void sendAdapterCancel() {
		// Cancelling before handle has built the ad is a no-op.
		if(ad!=null){
			ad.dismiss();
		}
	}
}
