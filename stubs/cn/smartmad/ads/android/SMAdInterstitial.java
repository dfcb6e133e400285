// Stand-in for the SmartMAD ad SDK (cn.smartmad.ads.android): a plain replacement so the adapter runs; not the real SDK.
package cn.smartmad.ads.android;

import android.app.Activity;

import standin.StandInAd;

/**
 * Requests for the ad space id given here (empty fails: onFailedToReceiveAd(EMPTY_ID)) and
 * reports onReceiveAd; showing reports onAttachedToScreen, the dialog's button onClickAd,
 * dismissal onDetachedFromScreen. onLeaveApplication is never reported.
 */
public class SMAdInterstitial {
	private final Activity activity;
	private final String adSpaceId;
	private SMAdInterstitialListener listener;
	private final StandInAd ad = new StandInAd("SmartMAD", new StandInAd.Callback() {
		@Override
		public void report(StandInAd.Event event, String message) {
			if (listener == null) {
				return;
			}
			switch (event) {
			case LOADED:
				listener.onReceiveAd(SMAdInterstitial.this);
				break;
			case FAILED:
				listener.onFailedToReceiveAd(SMAdInterstitial.this, SMRequestEventCode.EMPTY_ID);
				break;
			case SHOWN:
				listener.onAttachedToScreen(SMAdInterstitial.this);
				break;
			case CLICKED:
				listener.onClickAd();
				break;
			case CLOSED:
				listener.onDetachedFromScreen(SMAdInterstitial.this);
				break;
			}
		}
	});

	public SMAdInterstitial(Activity activity, String adSpaceId, int adType) {
		this.activity = activity;
		this.adSpaceId = adSpaceId;
	}

	public void setSMAdInterstitialListener(SMAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		ad.load(adSpaceId);
	}

	public void show() {
		ad.show(activity);
	}
}
