// Stand-in for the Baidu ad SDK (com.baidu.mobads): a plain replacement so the adapter runs; not the real SDK.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import standin.StandInAd;

/**
 * Loads for the ad place id given here (empty fails: onAdFailed) and reports onAdReady; showing
 * reports onAdPresent, the dialog's button onAdClick, dismissal onAdDismissed.
 */
public class InterstitialAd {
	private static String appSid;

	private final String adPlaceId;
	private InterstitialAdListener listener;
	private final StandInAd ad = new StandInAd("Baidu", new StandInAd.Callback() {
		@Override
		public void report(StandInAd.Event event, String message) {
			if (listener == null) {
				return;
			}
			switch (event) {
			case LOADED:
				listener.onAdReady();
				break;
			case FAILED:
				listener.onAdFailed(message);
				break;
			case SHOWN:
				listener.onAdPresent();
				break;
			case CLICKED:
				listener.onAdClick(InterstitialAd.this);
				break;
			case CLOSED:
				listener.onAdDismissed();
				break;
			}
		}
	});

	/** Only stored. */
	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public InterstitialAd(Activity activity, String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ad.load(adPlaceId);
	}

	public void showAd(Activity activity) {
		ad.show(activity);
	}
}
