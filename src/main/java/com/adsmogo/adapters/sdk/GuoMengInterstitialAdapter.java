/*
 * Adapts an in-screen ad SDK. handle builds a GuomobInScreenAd from the key in the ration's k
 * JSON, starts loading, and registers a listener that turns load success, load or network errors,
 * and close into base-class reports. showInterstitialAd shows the ad only when the SDK says it is
 * loaded, sendAdapterCancel dismisses it, and finish clears the core listener.
 */
package com.adsmogo.adapters.sdk;

import android.util.Log;

import cn.guomob.android.GuomobInScreenAd;
import cn.guomob.android.OnInScreenAdListener;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;

import org.json.JSONObject;

public class GuoMengInterstitialAdapter extends AdsMogoInterstitalAdapter {

	public GuoMengInterstitialAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Package-private and set only in handle; null before that.
	 */
	GuomobInScreenAd m_InScreenAd;

	@Override
	public void handle() {
		try {
			super.handle();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		try {
			startFullTimer();

			JSONObject jsonObject = new JSONObject(this.getRation().k);

			String key = jsonObject.getString("key");

			m_InScreenAd = new GuomobInScreenAd(activity, key, true);

			m_InScreenAd.LoadInScreenAd(false);

			m_InScreenAd.setOnInScreenAdListener(new OnInScreenAdListener() {
				// Network errors and load errors are both reported as a failed request.
				public void onNetWorkError() {
					L.e("AdsMOGO SDK :", "guomeng Interstitial onNetWorkError");
					sendInterstitialRequestResult(false);
				}

				public void onLoadAdOk() {
					L.e("AdsMOGO SDK :", "guomeng Interstitial onLoadAdOk");
					sendInterstitialRequestResult(true);
				}

				public void onLoadAdError(String error) {
					L.e("AdsMOGO SDK :",
							"guomeng Interstitial onLoadAdError:" + error);
					sendInterstitialRequestResult(false);
				}

				public void onClose() {
					L.e("AdsMOGO SDK :", "guomeng Interstitial onClose");
					sendInterstitialCloseed(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Setup errors, such as a missing key entry, report a failed request.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK :", "GuoMeng err :" + e);
		}

	}

	public Ration click() {

		return getRation();
	}

	public void finish() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		L.d("AdsMOGO SDK :", "GuoMeng finish");

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// Base timeout handling runs before the failure report.
		sendInterstitialRequestResult(false);
		Log.e("AdsMOGO SDK :", "GuoMeng timeout");
	}

	@Override
	public void sendAdapterCancel() {
		if (m_InScreenAd != null) {
			m_InScreenAd.DisScreenAd();
		}
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		L.d_developer("AdsMOGO SDK :", "GuoMeng FullScreenAd success");

		// If the ad has not finished loading when a show is requested, this reports a failed
		// request rather than a show.
		if (m_InScreenAd.IsInScreenAdLoad()) {
			m_InScreenAd.ShowInScreenAd();
			sendInterstitialShowSucceed();
		} else {
			sendInterstitialRequestResult(false);
		}
	}
}
