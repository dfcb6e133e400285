/*
 * Adapts an interstitial ad SDK to the MMUInterstitalAdapter lifecycle. handle reads PublisherId
 * and PlacementId from the ration's netset JSON, creates the ad once, attaches a listener and
 * starts loading. The listener reports readiness, failure, dismissal and clicks through the base
 * class's send methods. Around load, impression and dismissal, the adapter also calls same-named
 * no-argument methods on the ad object by reflection. showInterstitialAd shows the ad on the
 * current activity and then sends the show and impression reports.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.util.L;
import com.taobao.newxp.network.SDKEntity;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DomobInterstitialAdapter extends MMUInterstitalAdapter {

	private String PublisherID;
	private String PlacementId;

	// 插屏广告
	private InterstitialAd intAD = null;

	public DomobInterstitialAdapter(
			MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) {
		super(mMUConfigInterface, ration);
	}
	
	@Override
	public void handle() {
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final Activity activity = configCenter.getActivity();
		if(activity!=null){
			try {		
				startFullTimer();
				JSONObject jsonObject = new JSONObject(getRation().netset);
				PublisherID = jsonObject.getString("PublisherId");
				PlacementId = jsonObject.getString("PlacementId");
				// The ad object is kept across handle calls, so ids read on a later call do not
				// replace those of an ad already created.
				if (intAD == null)
					intAD = new InterstitialAd(activity, PublisherID, PlacementId);
				// The load report is made before the listener is attached and before
				// loadInterstitialAd starts the request.
				domobAdLoad(intAD);
				intAD.setInterstitialAdListener(new InterstitialAdListener() {

					@Override
					public void onLandingPageOpen() {
					}

					@Override
					public void onLandingPageClose() {

					}

					@Override
					public void onInterstitialAdReady() {
						// Readiness is reported as a successful request result with no message.
						sendInterstitialRequestResult(true,null);
					}

					@Override
					public void onInterstitialAdPresent() {

					}

					@Override
					public void onInterstitialAdLeaveApplication() {

					}

					@Override
					public void onInterstitialAdFailed(AdManager.ErrorCode errorCode) {
						L.d("AdsMOGO SDK :","Domob InterstitialAd Failed :" + errorCode);
						
						sendInterstitialRequestResult(false,String.format("ad request fail code is %s",errorCode));
					}

					@Override
					public void onInterstitialAdDismiss() {
						L.i("AdsMOGO SDK :","DomobSDK onInterstitialAdDismiss");
						
						sendInterstitialCloseed(false);
						// The dismiss report runs after the close has been sent to the base class.
						domobAdDismiss(intAD);
					}

					@Override
					public void onInterstitialAdClicked(
							InterstitialAd interstitialAd) {
						sendInterstitialClickCount();
					
					}
				});
				intAD.loadInterstitialAd();
			} catch (Exception e) {
				sendInterstitialRequestResult(false,String.format("ad request fail msg is %s",e.getMessage()));
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = configCenter.getActivity();
		if(activity!=null){
	
			try {
				super.showInterstitialAd();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			L.d("AdsMOGO SDK :","Domob InterstitialAd Success");
			// Show success and the impression report both follow showInterstitialAd, in that
			// order.
			intAD.showInterstitialAd(activity);
			sendInterstitialShowSucceed();
			domobAdImpression(intAD);
			
		}
	}

	public void finish(){
		
	}

	public SDKEntity.Ration click() {
		return getRation();
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :","domob time out");
		sendInterstitialRequestResult(false,"ad request timeout");
	}
	
	private void domobAdLoad(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdLoad");
	}
	
	private void domobAdImpression(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdImpression");
	}
	
	private void domobAdDismiss(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdDismiss");
	}
	
	/**
	 * Looks up a no-argument method by name among those declared on the ad's own runtime class,
	 * not its superclasses, and makes it accessible so private methods can be called. Any
	 * exception, including a missing method, is caught and ignored, so reporting does not
	 * interrupt the ad flow.
	 */
	private void doDomobAdReport(Object instanceOfAd, String methodNameOfAdView) {
		try {
			Method method = instanceOfAd.getClass().getDeclaredMethod(methodNameOfAdView);
			method.setAccessible(true);
			method.invoke(instanceOfAd);
		} catch (Exception e) {	
	
		}
	}

	@Override
	public void sendAdapterCancel() {}

}
