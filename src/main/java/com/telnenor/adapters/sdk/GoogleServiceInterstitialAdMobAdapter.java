/*
 * Adapts the Google Mobile Ads interstitial to the MMUInterstitalAdapter lifecycle. handle creates
 * the ad, sets its unit id from the ID key in the ration's netset JSON, loads a default AdRequest
 * and attaches an AdListener. The listener reports load success and failure, clicks through
 * leaving the app, the opened ad as a show and the close as a dismissal. showInterstitialAd shows
 * the ad only once it has loaded, and requestTimeOut reports a failure after the base class's own
 * timeout handling.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.util.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

public class GoogleServiceInterstitialAdMobAdapter extends
		MMUInterstitalAdapter {

	private InterstitialAd interstitial;

	public GoogleServiceInterstitialAdMobAdapter(
			MMUConfigInterface adsMogoConfigInterface,
			SDKEntity.Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK :","Google Service AdMob handle");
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
				// A new InterstitialAd is created on every handle call, replacing any earlier one.
				interstitial = new InterstitialAd(activity);
				JSONObject jsonObject = new JSONObject(getRation().netset);
				String id = jsonObject.getString("ID");
				interstitial.setAdUnitId(id);
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						L.d("AdsMOGO SDK :","Google Service AdMob interstitial onAdClosed");
						sendCloseed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						L.e("AdsMOGO SDK :","Google Service AdMob interstitial onAdFailedToLoad errorCode :" + errorCode);
						sendInterstitialRequestResult(false,String.format("ad request fail code is %s",errorCode));
					}

					// Leaving the application is what counts as a click here; there is no separate
					// click callback.
					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						sendInterstitialClickCount();
						L.d("AdsMOGO SDK :","Google Service AdMob interstitial onAdLeftApplication");
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						L.d("AdsMOGO SDK :","Google Service AdMob interstitial onAdLoaded");
						sendInterstitialRequestSuccess();
					}

					// The show is reported here when the SDK opens the ad, not in
					// showInterstitialAd.
					@Override
					public void onAdOpened() {
						super.onAdOpened();
						sendInterstitialShowSucceed();
						L.d_developer("AdsMOGO SDK :","Google Service AdMob interstitial success");
						L.d("AdsMOGO SDK :","Google Service AdMob interstitial onAdOpened");
					}

				});
			} catch (Exception e) {
				L.e("AdsMOGO SDK :","Google Service AdMob fail e:" + e.getMessage());
				sendInterstitialRequestResult(false,String.format("ad request Exception msg is %s",e.getMessage()));
			}
		}
		
	}

	@Override
	public void requestTimeOut() {
		// The base class's timeout handling runs before the failure is reported.
		super.requestTimeOut();
		L.e("AdsMOGO SDK :","Google Service AdMob timeOut");
		sendInterstitialRequestResult(false,"ad request timeout");
	}

	public SDKEntity.Ration click() {
		return getRation();
	}

	public void finish() {
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// isLoaded is false until loading finishes, so a show requested before onAdLoaded is
		// reported as a failed request with a fixed message.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			sendInterstitialRequestResult(false,String.format("ad request fail msg is %s","google interstital null"));
		}
	}

	
	/**
	 * Closes are always reported with false, as in the other adapters.
	 */
	private void sendCloseed(){
		sendInterstitialCloseed(false);
	}

	@Override
	public void sendAdapterCancel() {}


}
