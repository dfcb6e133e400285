/*
 * Wraps an interstitial SDK whose WaitingAdDialog both loads and shows the ad. handle initialises
 * the SDK's AdManager with the AppID from the ration's k JSON, starts the full timer and creates
 * the dialog. It attaches an anonymous listener that turns display success or failure, close and
 * click into base-class reports. showInterstitialAd shows the dialog built by handle,
 * sendAdapterCancel cancels it and finish closes the AdManager singleton.
 */
package com.adsmogo.adapters.sdk;

import com.adarrive.android.sdk.AdEventListener;
import com.adarrive.android.sdk.AdManager;
import com.adarrive.android.sdk.WaitingAdDialog;
import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;

import org.json.JSONObject;

public class AdarriveInterstitialAdapter extends AdsMogoInterstitalAdapter {

	public AdarriveInterstitialAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Null until handle reaches its construction; show and cancel both guard against that.
	 */
	private WaitingAdDialog fullView;

	@Override
	public void handle() {
		L.i("AdsMOGO SDK :", "Adarrive handle");
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			JSONObject keyo = new JSONObject(getRation().k);
			String key = keyo.getString("AppID");
			// The SDK is initialised before the timer starts, so a failing init is reported
			// without the timer running.
			AdManager.getInstance().init(activity, key);
			startFullTimer();
			fullView = new WaitingAdDialog(activity);
			fullView.SetAdeventListener(new AdEventListener() {

				public void onDisplayAdsuccess(int first, int second) {
					L.d_developer("AdsMOGO SDK :",
							"Adarrive full onDisplayAdsuccess");
					// Here the display callback, not a load callback, is what reports the request
					// as successful.
					sendInterstitialRequestResult(true);
					return;
				}

				public void onDisplayAdfail() {
					L.d("AdsMOGO SDK :", "Adarrive full onDisplayAdfail");
					sendInterstitialRequestResult(false);

				}

				public void onCloseAd() {
					L.d("AdsMOGO SDK :", "Adarrive full onCloseAd");
					sendInterstitialCloseed(false);
				}

				public void onClickAd() {
					sendInterstitialClickCount();
				}
			});

		} catch (Exception e) {
			// Setup failures, including a missing AppID, report a failed request.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK :", "Adarrive err :" + e);
			return;
		}

	}

	@Override
	public void sendAdapterCancel() {
		if (fullView != null) {
			try {
				fullView.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestTimeOut() {
		// Unlike some other adapters, this timeout does not call the base requestTimeOut before
		// reporting failure.
		L.e("AdsMOGO SDK :", "telnenor interstitial requestTimeOut");
		sendInterstitialRequestResult(false);

	}

	public Ration click() {
		return getRation();
	}

	public void finish() {
		L.d("AdsMOGO SDK :", "adarrive finish");
		AdManager.getInstance().close();
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		if (fullView != null) {
			try {
				fullView.show();
				// Show success is reported as soon as show() returns without throwing; a failed
				// request is reported if it throws.
				sendInterstitialShowSucceed();
			} catch (Exception e) {
				e.printStackTrace();
				sendInterstitialRequestResult(false);
			}
		} else {
			sendInterstitialRequestResult(false);
		}
	}

}
