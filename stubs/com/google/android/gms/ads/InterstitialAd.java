// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a plain replacement so the adapter runs; not the real SDK.
package com.google.android.gms.ads;

import android.app.Activity;

import standin.StandInAd;

/**
 * Loads for the ad unit id set here (empty fails: onAdFailedToLoad(1)) and reports onAdLoaded,
 * after which isLoaded() is true until show(). Showing reports onAdOpened, the dialog's button
 * onAdLeftApplication, dismissal onAdClosed.
 */
public class InterstitialAd {
	/** The code passed to onAdFailedToLoad when the ad unit id is empty. */
	private static final int EMPTY_ID_ERROR = 1;

	private final Activity activity;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;
	private final StandInAd ad = new StandInAd("Google", new StandInAd.Callback() {
		@Override
		public void report(StandInAd.Event event, String message) {
			if (event == StandInAd.Event.LOADED || event == StandInAd.Event.FAILED) {
				loaded = event == StandInAd.Event.LOADED;
			}
			if (listener == null) {
				return;
			}
			switch (event) {
			case LOADED:
				listener.onAdLoaded();
				break;
			case FAILED:
				listener.onAdFailedToLoad(EMPTY_ID_ERROR);
				break;
			case SHOWN:
				listener.onAdOpened();
				break;
			case CLICKED:
				listener.onAdLeftApplication();
				break;
			case CLOSED:
				listener.onAdClosed();
				break;
			}
		}
	});

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * An unset ad unit id fails by callback here; the real SDK throws IllegalStateException.
	 */
	public void loadAd(AdRequest request) {
		ad.load(adUnitId);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		ad.show(activity);
	}
}
