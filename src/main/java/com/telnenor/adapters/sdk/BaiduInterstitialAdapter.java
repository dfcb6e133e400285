/*
 * Adapts an interstitial ad SDK to the MMUInterstitalAdapter lifecycle through an anonymous
 * listener. handle reads AppID and AdPlaceID from the ration's netset JSON, registers the app id,
 * builds the ad, attaches the listener and starts loading. The listener reports readiness,
 * failure, dismissal and clicks back through the base class's send methods. showInterstitialAd
 * later shows the loaded ad on the current activity, and requestTimeOut reports a failure if the
 * full timer fires first.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.os.Handler;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.util.L;
import com.baidu.mobads.AdService;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduInterstitialAdapter extends MMUInterstitalAdapter {
	/**
	 * Taken from the config interface in handle; click counts are posted through it, so they run
	 * on that handler's thread, and clicks are not counted while it is null.
	 */
	private Handler handler;
	private InterstitialAd interAd;
	private String AdPlaceID = null;
	public BaiduInterstitialAdapter(
			MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) throws JSONException {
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
				handler = mMUConfigInterface.getHandler();
				startFullTimer();		
				JSONObject jsonObject = new JSONObject(getRation().netset);
				AdPlaceID = jsonObject.getString("AdPlaceID");
				String AppID = jsonObject.getString("AppID");
				// The app id is registered with the SDK before the InterstitialAd is constructed
				// with the placement id.
				InterstitialAd.setAppSid(activity, AppID);	
				AdService.setChannelId("YOUR_BAIDU_CHANNEL_ID");
				interAd = new InterstitialAd(activity, AdPlaceID);
				interAd.setListener(new InterstitialAdListener() {
					
					@Override
					public void onAdReady() {
						sendInterstitialRequestSuccess();
					}
					
					@Override
					public void onAdPresent() {
						L.d_developer("AdsMOGO SDK :","baidu InterstitialAd onAdPresent");
					}
					
					@Override
					public void onAdFailed(String reason) {
						L.e("AdsMOGO SDK :","baidu InterstitialAd onAdFailed :" + reason);
						
						sendInterstitialRequestResult(false,String.format("ad request fail msg is %s",reason));
					}
					
					@Override
					public void onAdDismissed() {
						L.i("AdsMOGO SDK :","baidu InterstitialAd onAdDismissed");
						sendInterstitialCloseed(false);
					}
					
					@Override
					public void onAdClick(InterstitialAd ad) {
						L.i("AdsMOGO SDK :","baidu InterstitialAd onAdClick");
						 if (handler != null ) {
				         	// The click callback does not count the click directly but posts
				         	// sendInterstitialClickCount to the shared handler.
				         	handler.post(new Runnable() {
								
								@Override
								public void run() {
									sendInterstitialClickCount();							
								}
							});               
				        }
						
					}
				});
	    		
				// Loading starts only after the listener is attached, so the ready or failed
				// result reaches this adapter.
				interAd.loadAd();
			} catch (Exception jex) {
				L.e("AdsMOGO SDK :","Bidu fail");
				sendInterstitialRequestResult(false,String.format("ad request Exception msg is %s",jex.getMessage()));
			}
		}
	}

	public SDKEntity.Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK :","BaiDu Finished");
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = configCenter.getActivity();
		// Without an activity nothing is shown and no result is sent, since showAd needs one.
		if(activity!=null){
			
			try {
				super.showInterstitialAd();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			interAd.showAd(activity);
			// Success is reported as soon as showAd returns; onAdPresent only logs.
			sendInterstitialShowSucceed();
		
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :","Baidu Time out");
		sendInterstitialRequestResult(false,"ad request timeout");		
	}

	@Override
	public void sendAdapterCancel() {}

}
