/*
 * Bridges an interstitial SDK into the mediation adapter base. handle parses the ration's k string
 * as JSON, configures the SDK's static AdManager, builds an AdInterstitial with this adapter as
 * its listener and starts loading. The SDK's callbacks then report the request result, display,
 * click and close back through the base send methods. showInterstitialAd depends on handle having
 * built adInterstitial, and finish stops it.
 */
package com.adsmogo.adapters.sdk;

import android.content.Context;
import android.location.LocationManager;

import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.api.AdInterstitial;
import com.adchina.android.ads.api.AdInterstitialListener;
import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;

import org.json.JSONObject;

public class AdChinaInterstitalAdapter extends AdsMogoInterstitalAdapter
		implements AdInterstitialListener {

	/**
	 * Set only by handle, and stays null if setup fails before it is constructed;
	 * showInterstitialAd and finish both check for that.
	 */
	private AdInterstitial adInterstitial;

	public AdChinaInterstitalAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK :", "adchina handle");
		try {
			// If the base handle throws, nothing is built and no request result is sent.
			super.handle();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		try {
			startFullTimer();
			JSONObject jsonObject = new JSONObject(this.getRation().k);

			String AdSpaceId = jsonObject.getString("AdSpaceId");

			AdManager.setAnimation(false);

			LocationManager locationManager = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);
			AdManager.setLocationManager(locationManager);
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
			adInterstitial = new AdInterstitial(activity, AdSpaceId);

			adInterstitial.setAdInterstitialListener(this);

			adInterstitial.start();

		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "adhcina err :" + e);
			e.printStackTrace();
			// Any setup exception, such as a missing AdSpaceId key in the JSON, is reported as a
			// failed request.
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void sendAdapterCancel() {

	}

	public void finish() {
		L.d("AdsMOGO SDK :", "AdChina finish");
		if (adInterstitial != null) {
			adInterstitial.stop();
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK :", "AdChina clearCache");

		adsMogoCoreListener = null;
	}

	public Ration click() {
		return getRation();
	}

	@Override
	public void requestTimeOut() {
		// The base timeout handling runs first, then the request is reported as failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK :", "AdChina Time out");
		sendInterstitialRequestResult(false);

	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK :", "AdChina FullScreenAd success");
		try {
			super.showInterstitialAd();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// If handle never built the interstitial, the show attempt is reported as a failed request
		// instead.
		if (adInterstitial != null) {
			adInterstitial.showItst();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	public void onClickItst() {
		sendInterstitialClickCount();

	}

	public void onCloseItst() {
		L.d("AdsMOGO SDK :", "AdChina FullScreenAd onCloseItst");
		sendInterstitialCloseed(false);
	}

	public void onDisplayItst() {
		L.d_developer("AdsMOGO SDK :", "adchina onDisplayItst");
		// Show success is reported from the SDK's display callback, not from showInterstitialAd.
		sendInterstitialShowSucceed();

	}

	public void onFailedToReceiveItstAd() {
		L.d("AdsMOGO SDK :", "AdChina onFailedToReceiveItstAd");
		sendInterstitialRequestResult(false);

	}

	public void onReceivedItstAd() {
		L.d("AdsMOGO SDK :", "AdChina onReceivedItstAd");
		sendInterstitialRequestResult(true);

	}

}
