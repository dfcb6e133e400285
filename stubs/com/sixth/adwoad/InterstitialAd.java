// Stand-in for the Adwo ad SDK (com.sixth.adwoad): a plain replacement so the adapter runs; not the real SDK.
package com.sixth.adwoad;

import android.app.Activity;

import standin.StandInAd;

/**
 * Loads for the app id given here (empty fails) and shows a plain dialog. A load reports
 * onReceiveAd then onLoadAdComplete; showing reports OnShow; dismissal reports onAdDismiss.
 * This listener has no click callback, so the dialog's button reports nothing.
 */
public class InterstitialAd {
	private final Activity activity;
	private final String appId;
	private final InterstitialAdListener listener;
	private final StandInAd ad = new StandInAd("Adwo", new StandInAd.Callback() {
		@Override
		public void report(StandInAd.Event event, String message) {
			if (listener == null) {
				return;
			}
			switch (event) {
			case LOADED:
				listener.onReceiveAd();
				listener.onLoadAdComplete();
				break;
			case FAILED:
				listener.onFailedToReceiveAd(new ErrorCode(message));
				break;
			case SHOWN:
				listener.OnShow();
				break;
			case CLOSED:
				listener.onAdDismiss();
				break;
			default:
				break;
			}
		}
	});

	public InterstitialAd(Activity activity, String appId, boolean testMode,
			InterstitialAdListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.listener = listener;
	}

	public void setDesireAdForm(byte form) {
	}

	public void setDesireAdType(byte type) {
	}

	public void prepareAd() {
		ad.load(appId);
	}

	public void displayAd() {
		ad.show(activity);
	}

	public void dismiss() {
		ad.dismiss();
	}
}
