// Stand-in for the Domob ad SDK (cn.domob.android.ads): a plain replacement so the adapter runs; not the real SDK.
package cn.domob.android.ads;

import android.app.Activity;

import standin.StandInAd;

/**
 * Loads for the placement id given here (empty fails: onInterstitialAdFailed(EMPTY_ID)) and
 * reports onInterstitialAdReady; showing reports onInterstitialAdPresent, the dialog's button
 * onInterstitialAdClicked, dismissal onInterstitialAdDismiss. The leave-application and
 * landing-page callbacks are never reported.
 */
public class InterstitialAd {
	private final String placementId;
	private InterstitialAdListener listener;
	private final StandInAd ad = new StandInAd("Domob", new StandInAd.Callback() {
		@Override
		public void report(StandInAd.Event event, String message) {
			if (listener == null) {
				return;
			}
			switch (event) {
			case LOADED:
				listener.onInterstitialAdReady();
				break;
			case FAILED:
				listener.onInterstitialAdFailed(AdManager.ErrorCode.EMPTY_ID);
				break;
			case SHOWN:
				listener.onInterstitialAdPresent();
				break;
			case CLICKED:
				listener.onInterstitialAdClicked(InterstitialAd.this);
				break;
			case CLOSED:
				listener.onInterstitialAdDismiss();
				break;
			}
		}
	});

	public InterstitialAd(Activity activity, String publisherId, String placementId) {
		this.placementId = placementId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		ad.load(placementId);
	}

	public void showInterstitialAd(Activity activity) {
		ad.show(activity);
	}
}
