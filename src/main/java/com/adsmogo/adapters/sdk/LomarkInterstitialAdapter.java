/*
 * Connects a Lomark interstitial to the AdsMogo interstitial adapter flow. handle reads appkey and
 * secretkey from the ration's JSON, starts the full timer and builds an InterstitialAdView. That
 * view's request listener reports success or failure to the framework. showInterstitialAd later
 * wraps the same view in a ShowFullScreenDialog. The dialog field is shared with the SDK close
 * listener and sendAdapterCancel, which both close it. handle has to run first, because showing
 * does nothing while the view is null.
 */
package com.adsmogo.adapters.sdk;

import cn.lomark.ns.android.view.AdCloseListenHandler;
import cn.lomark.ns.android.view.AdRequestListenHandler;
import cn.lomark.ns.android.view.InterstitialAdView;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.adview.ShowFullScreenDialog;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;
import com.taobao.newxp.config.model.Extra;
import com.taobao.newxp.config.model.MMUAdsConfigDataList;

import org.json.JSONObject;

public class LomarkInterstitialAdapter extends AdsMogoInterstitalAdapter {
	private InterstitialAdView interstitialAdView;
	/**
	 * Stays null until showInterstitialAd creates it. That is why both close paths check for null,
	 * so a close before any show does nothing.
	 */
	private ShowFullScreenDialog fullScreenDialog;// FullScreen的dialog

	public LomarkInterstitialAdapter(AdsMogoConfigInterface configCenter,
			Ration ration) {
		super(configCenter, ration);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK :", "点媒 Lomark handle");
		try {
			// If the base handling throws, the method returns before parsing keys, starting the
			// timer or reporting any result.
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// A malformed JSON string or a missing appkey or secretkey key throws here. The outer
			// catch then reports a failed request.
			JSONObject jsonObject = new JSONObject(getRation().k);
			String appkey = jsonObject.getString("appkey");
			String secretkey = jsonObject.getString("secretkey");
			// The timer starts before the view is built, so it also covers view construction and
			// the SDK's request callbacks.
			startFullTimer();
			interstitialAdView = new InterstitialAdView(activity,
					GetUserInfo.getDeviceID(activity)
							+ GetUserInfo.getApplicationName(activity),
					GetUserInfo.getApplicationName(activity), appkey,
					secretkey, "12", "300x250", "mobilephone");
			interstitialAdView.setIsTimingSwitchAd(false);
			interstitialAdView
					.setAdReqListener(new AdRequestListenHandler() {

						@Override
						public void onAdReqSuccess(String successCode,
								String successInfo) {

							L.d("AdsMOGO SDK :", successCode + successInfo);
							sendInterstitialRequestResult(true);
						}

						@Override
						public void onAdReqFail(String errCode, String errInfo) {
							L.d("AdsMOGO SDK :", errCode + errInfo);
							sendInterstitialRequestResult(false);
						}

						@Override
						public void onAdLoadError(String errCode, String errInfo) {
							L.d("AdsMOGO SDK :", errCode + errInfo);
							sendInterstitialRequestResult(false);
						}
					});
			interstitialAdView
					.setAdCloseListener(new AdCloseListenHandler() {

						@Override
						public void onAdClosed() {
							// A close from the SDK side also closes the AdsMogo dialog that wraps
							// the view, when one has been shown.
							if (fullScreenDialog != null) {
								fullScreenDialog.closeDialog();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK :", "error :" + e.getMessage());
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK :", "点媒 Lomark timeOut");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		try {
			if (interstitialAdView != null) {
				// Only the reference is dropped here; no SDK teardown method is called on the
				// view.
				interstitialAdView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (interstitialAdView != null) {
			// The display phase gets 15000 ms more than TIMEOUT_TIME.
			startTimer(TIMEOUT_TIME + 15000);
			// The dialog's ach and ib values come from the ad slot of the current config data and
			// are passed on unchanged. The mask flag comes from the config center.
			Extra extra = ((MMUAdsConfigDataList) configCenter.adsMogoConfigDataList)
					.getCurConfigDatas().getAdslot();
			int ach = extra.ach;
			int ib = extra.ib;
			boolean isShowMask = configCenter.isShowMask();
			fullScreenDialog = new ShowFullScreenDialog(activity,
					true, ach, ib, isShowMask);
			fullScreenDialog.setAdsMogoAdapter(this);
			fullScreenDialog.showFullAdDialog(
					interstitialAdView, false);
			// Success is reported right after the dialog is asked to show the view, not on a
			// separate SDK display callback.
			sendInterstitialRequestResult(true);
		}
	}

	@Override
	public void sendAdapterCancel() {
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}	
	}

}
