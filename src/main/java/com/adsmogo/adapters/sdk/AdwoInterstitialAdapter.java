/*
 * Adapts a full-screen ad SDK. handle reads the appid from the ration's k JSON, creates an
 * AdDisplay with this adapter as its FullScreenAdListener, applies the static desired form and
 * type, and calls prepareAd. The SDK reports back through the listener methods: onLoadAdComplete
 * marks the request successful and onFailedToReceiveAd marks it failed. showInterstitialAd later
 * calls displayAd on the prepared ad. The static setters change form and type for every later
 * handle call.
 */
package com.adsmogo.adapters.sdk;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;
import com.five.adwoad.AdDisplay;
import com.five.adwoad.AdwoAdView;
import com.five.adwoad.ErrorCode;
import com.five.adwoad.FullScreenAdListener;

import org.json.JSONObject;

public class AdwoInterstitialAdapter extends AdsMogoInterstitalAdapter
		implements FullScreenAdListener {

	final int SPLASH_AD_REQUEST = 10;

	public AdwoInterstitialAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * 类型
	 */
	public enum ADWODesireAdTYPE {
		ADWO_FS_TYPE_ALL,
		ADWO_FS_TYPE_APP_FUN,
		ADWO_FS_TYPE_NO_APP_FUN
	}

	/**
	 * 形态
	 */
	public enum ADWODesireAdForm {
		ADWO_FS_INTERCEPT,
		ADWO_FS_ENTRY,
		ADWO_FS_TRANSPOSITION
	}

	/**
	 * These are static, so they are shared by every adapter instance; handle passes their
	 * positions, 0 unless set, as form and type.
	 */
	private static ADWODesireAdForm adwoDisplayerForm = ADWODesireAdForm.ADWO_FS_INTERCEPT;
	private static ADWODesireAdTYPE adwoDisplayerType = ADWODesireAdTYPE.ADWO_FS_TYPE_ALL;

	public static void setAdwoDisplayerForm(ADWODesireAdForm adwoDisplayerForm) {
		AdwoInterstitialAdapter.adwoDisplayerForm = adwoDisplayerForm;
	}

	public static void setAdwoDisplayerType(ADWODesireAdTYPE adwoDisplayerType) {
		AdwoInterstitialAdapter.adwoDisplayerType = adwoDisplayerType;
	}

	private AdDisplay ad;

	@Override
	public void handle() {
		try {
			super.handle();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		try {
			AdwoAdView.setAggChannelId((byte) 3);
			startFullTimer();
			JSONObject jsonObject = new JSONObject(this.getRation().k);
			String appid = jsonObject.getString("appid");
			ad = new AdDisplay(activity, appid, getRation().t, this);
			// Enum positions become the bytes sent to the SDK, so reordering the constants changes
			// the values sent; for example, ADWO_FS_ENTRY sends 1.
			ad.setDesireAdForm((byte) adwoDisplayerForm.ordinal());
			ad.setDesireAdType((byte) adwoDisplayerType.ordinal());
			ad.prepareAd();
			L.d("FullScreenActivity", "onCreate");
		} catch (Exception e) {
			// Any exception during setup is reported as a failed request, without logging.
			sendInterstitialRequestResult(false);
		}

	}

	@Override
	public void sendAdapterCancel() {
		if (ad != null)
			ad.dismiss();
	}

	public void onReceiveAd() {
		// Receiving an ad sends nothing; success waits for onLoadAdComplete.
		L.d_developer("AdsMOGO SDK :", "AdWo onReceiveAd");
	}

	public void onFailedToReceiveAd(ErrorCode code) {
		L.d("AdsMOGO SDK :",
				"AdWo failure, code is " + code.getErrorString());
		sendInterstitialRequestResult(false);
	}

	public void onAdDismiss() {
		L.i("AdsMOGO SDK :", "adwo onAdDismiss");
		sendInterstitialCloseed(false);
	}

	public void onLoadAdComplete() {
		L.i("AdsMOGO SDK :", "adwo onLoadAdComplete");
		sendInterstitialRequestResult(true);
	}

	public void finish() {
		// finish only drops the core listener; it does not dismiss the AdDisplay.
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK :", "AdWo finish");
	}

	public Ration click() {
		return getRation();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "AdWo Time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		ad.displayAd();
		// Show success is reported as soon as displayAd returns, without waiting for a callback.
		sendInterstitialShowSucceed();
	}
}
