/*
 * Adapts an ad network's interstitial to the host SDK's interstitial adapter lifecycle. handle()
 * requests ad data asynchronously. On an HTTP 200 reply carrying an AlimmEntity, initInterstitial
 * builds the interstitial view inside a RelativeLayout held by a PopupWindow, then hands the view
 * the reply's markup. The view's state callbacks drive what follows: READY reports success, SHOW
 * lays a full-screen key-catching layer over the activity content, and CLOSE tears everything down
 * through closeAd. showInterstitialAd can display the popup only after initInterstitial has
 * created it, so the fields view, popupWindow, layout and backLayout carry state between these
 * steps.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.MmuController;
import com.telnenor.util.L;
import com.taobao.munion.view.interstitial.MunionInterstitialView;
import com.taobao.newxp.config.MMUConfigManager;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.network.AlimmDataService;
import com.taobao.newxp.network.AlimmEntity;
import com.taobao.newxp.network.MMUDataService;
import com.taobao.newxp.network.SDKEntity;

import java.net.HttpURLConnection;

public class TelnenorInterstitialAdapter extends MMUInterstitalAdapter{

	private MunionInterstitialView view;
	private PopupWindow popupWindow;
	private RelativeLayout layout;
	private FrameLayout backLayout;
	public TelnenorInterstitialAdapter(MMUConfigInterface adsMogoConfigInterface,SDKEntity.Ration ration) {
		super(adsMogoConfigInterface,ration);
	}

	@Override
	public void handle() {
		// If the base handle throws, the request is dropped without reporting any result.
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// With no activity, nothing is requested and no result is sent.
		Activity activity = this.configCenter.getActivity();
		if (activity != null) {
			try {
				startFullTimer();
				final AlimmDataService alimmDataService = new AlimmDataService(
						configCenter.getActivity(),getSdkEntity(), getRation());
				// The network id is the ration id as a string, so an id of 12 becomes "12".
				alimmDataService.setNwid(""+getRation().id);
				alimmDataService.setLayoutType(configCenter.getLayoutType());
				alimmDataService.requestDataAsyn(new XpListenersCenter.SDKRequestListener() {
					
					public void onDataReady(XpListenersCenter.SDKRequestListener.READY_TYPE type) {

					}
					
					public void onComplete(int status) {
						// Only status 200 with an AlimmEntity goes on to build the view. A 404,
						// for example, reports "ad request fail code is 404".
						if(status == HttpURLConnection.HTTP_OK && alimmDataService != null
								&& alimmDataService.getRichEntity() instanceof AlimmEntity){
							AlimmEntity sdkEntity = (AlimmEntity)alimmDataService.getRichEntity();
							initInterstitial(activity, sdkEntity);
						}else{
							sendInterstitialRequestResult(false, String.format("ad request fail code is %s", status));
						}
					}
				}, MMUDataService.REQUEST_MODE.FIRST);
			} catch (Exception e) {
				L.e("AdsMOGO SDK :", "telnenor interstitial fail");
				sendInterstitialRequestResult(false, String.format("ad request Exception msg is %s", e.getMessage()));
			}
		}
	}
	private void initInterstitial(Activity activity, AlimmEntity sdkEntity) {
		try {
			// Each successful response replaces any previously built view.
			view = new MunionInterstitialView(activity);
			view.setSdkEntity(sdkEntity);
			String netset = sdkEntity.ration.netset;
			view.setMaskBackground(false);
			view.setCanThrough(false);
			view.setNWid(""+getRation().id);
			view.setRoundid(getRound_id());
			view.setOnStateChangeCallBackListener(new InsertController.OnStateChangeCallBackListener() {

				@Override
				public void onStateChanged(InsertController.InterstitialState state) {
					if (state == InsertController.InterstitialState.READY) {
						L.i("AdsMOGO SDK :", "telnenor interstitial READY");
						// Success is reported when the view reaches READY, not when the data
						// arrives.
						sendInterstitialRequestSuccess();
					} else if (state == InsertController.InterstitialState.ERROR) {
						L.e("AdsMOGO SDK :", "telnenor interstitial ERROR");
						sendInterstitialRequestResult(false, String.format("ad request fail msg is %s", "telnenor error"));
					} else if (state == InsertController.InterstitialState.CLOSE) {
						L.i("AdsMOGO SDK :", "telnenor interstitial CLOSE");
						// closeAd runs first, so the back layer and popup are removed before the
						// close is reported.
						closeAd();
						sendInterstitialCloseed(false);
					} else if (state == InsertController.InterstitialState.SHOW) {
						L.i("AdsMOGO SDK :", "telnenor interstitial SHOW");
						// The key-catching layer is added only once the view reports SHOW, not
						// when it is built.
						addBackView();
						sendInterstitialShowSucceed();
					}
				}
			});
			view.setClickCallBackListener(new MmuController.ClickCallBackListener() {
				
				public void onClick() {
					sendInterstitialClickCount();
					L.i("AdsMOGO SDK :", "telnenor interstitial click");
				}
			});
			layout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			layout.addView(view, lp);
			// When touches may not pass through, the popup fills the screen; otherwise it is sized
			// to its content.
			if (!configCenter.isCanThrough()) {
				popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			} else {
				popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Because the popup is not focusable, key events stay with the activity window, where
			// backLayout listens for the back key.
			popupWindow.setFocusable(false);
			boolean cache = MMUConfigManager.getInstance()
					.getConfigData(configCenter).isH5Cache();
			// The markup is handed over last, after both listeners are set.
			view.setResponse(netset,cache);
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false, String.format("ad request Exception msg is %s", e.getMessage()));
		}
	}
	private void addBackView() {
		Activity activity = configCenter.getActivity();
		if (activity != null && !activity.isFinishing()) {
			backLayout = new FrameLayout(activity);
			backLayout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// back key closes the ad
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						closeAd();
					}
					// Every key is consumed while the layer has focus, not just back.
					return true;
				}
			});
			if (configCenter.isShowMask()) {
				backLayout.setBackgroundColor(Color.BLACK);
				// An alpha of 128 out of 255 makes the black mask about half transparent.
				backLayout.getBackground().setAlpha(128);
			}
			if (!configCenter.isCanThrough()) {
				// Consuming every touch keeps the activity beneath from reacting while the ad is
				// up.
				backLayout.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
			backLayout.setFocusable(true);
			backLayout.setFocusableInTouchMode(true);
			// Focus is needed for the onKey listener to receive the back key.
			backLayout.requestFocus();

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			activity.addContentView(backLayout, lp);
		}
	}
	public void closeAd() {
		if(backLayout != null){
			// The listener is dropped so a later back press cannot call closeAd again. The layer
			// is hidden and removed from the content view.
			backLayout.setOnKeyListener(null);
			backLayout.setVisibility(View.GONE);
			((ViewGroup) backLayout.getParent()).removeView(backLayout);
			backLayout = null;
		}
		// The popup is dismissed only when it is showing, so repeated calls are harmless for it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if(view!=null)
		view.close();
	}
	/**
	 * Always returns null.
	 */
	public SDKEntity.Ration click() {
		return null;
	}

	/**
	 * Only clears references. It neither dismisses the popup nor closes view, which keeps its
	 * reference.
	 */
	public void finish() {
		popupWindow = null;
		backLayout = null;
		layout = null;
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "telnenor interstitial requestTimeOut");
		sendInterstitialRequestResult(false, "ad request timeout");
	}
	@Override
	public void closeInterstitialAD() {
		// Runs the base close first, then removes the layer, popup and view.
		super.closeInterstitialAD();
		closeAd();
	}
	@Override
	public void sendAdapterCancel() {
		// Does nothing if no response ever reached initInterstitial.
		if(view != null){
			view.cancel();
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
		try {
			// Needs a built popup that is not yet showing. A second call while it is showing
			// reports "telnenor show error".
			if(popupWindow != null && !popupWindow.isShowing() && view != null){
				// The view is told to show before the popup is placed centred over layout.
				view.show();
				popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
				L.i("AdsMOGO SDK :", "telnenor showInterstitialAd()");
			}else{
				sendInterstitialRequestResult(false, String.format("ad request fail msg is %s", "telnenor show error"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK :",
					"telnenor interstitial SHOW fail:" + e.getMessage());
			sendInterstitialRequestResult(false, String.format("ad request Exception msg is %s", e.getMessage()));
		}
	}
}
