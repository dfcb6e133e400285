/*
 * Wraps a third-party interstitial view so the mediation base class can preload, show, click-track
 * and close it. handle() builds the view inside a full-size RelativeLayout, places that layout in
 * a PopupWindow and starts a preload. The view's state callback reports READY or ERROR as the
 * request result, adds a focusable back-key layer to the activity on SHOW, and tears everything
 * down on CLOSE. showInterstitialAd() displays the popup only once it exists and is not already
 * showing. closeAd() is the shared teardown used by the back key, the CLOSE state and
 * closeInterstitialAD().
 */
package com.adsmogo.adapters.sdk;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoInterstitalAdapter;
import com.adsmogo.config.AdsMogoConfigInterface;
import com.adsmogo.config.Ration;
import com.adsmogo.util.L;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.MmuController;
import com.taobao.munion.view.interstitial.MunionInterstitialView;

public class TelnenorInterstitialAdapter extends AdsMogoInterstitalAdapter {

	private MunionInterstitialView view;

	private RelativeLayout layout;

	/**
	 * Full-screen layer added to the activity while the ad shows, so the back key can close it; it
	 * is nulled after removal.
	 */
	private FrameLayout backLayout;

	private PopupWindow popupWindow;

	public TelnenorInterstitialAdapter(
			AdsMogoConfigInterface configCenternterface, Ration ration) {
		super(configCenternterface, ration);
	}

	@Override
	public void handle() {
		try {
			// If the base handling throws, nothing is built and no request result is sent.
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			startFullTimer();
			view = new MunionInterstitialView(activity);
			view.setMaskBackground(false);
			view.setCanThrough(false);
			view.setOnStateChangeCallBackListener(new InsertController.OnStateChangeCallBackListener() {

				@Override
				public void onStateChanged(InsertController.InterstitialState state) {
					if (state == InsertController.InterstitialState.READY) {
						L.i("AdsMOGO SDK :", "telnenor interstitial READY");
						// The view's sid is copied onto the ration before success is reported, so
						// it is already set when that result is handled.
						getRation().sid = view.getSid();
						sendInterstitialRequestResult(true);
					} else if (state == InsertController.InterstitialState.ERROR) {
						L.e("AdsMOGO SDK :", "telnenor interstitial ERROR");
						sendInterstitialRequestResult(false);
					} else if (state == InsertController.InterstitialState.CLOSE) {
						L.i("AdsMOGO SDK :", "telnenor interstitial CLOSE");
						// Popup, back layer and view are torn down before the close is reported
						// with false.
						closeAd();
						sendInterstitialCloseed(false);
					} else if (state == InsertController.InterstitialState.SHOW) {
						L.i("AdsMOGO SDK :", "telnenor interstitial SHOW");
						// The back layer is added only when the view reports SHOW, not when
						// showInterstitialAd() is called.
						addBackView();
						sendInterstitialShowSucceed();
					}
				}
			});
			// The ration's ty value is passed as text, so 12 becomes "12".
			view.setNWid("" + getRation().ty);
			view.setRoundid(getRound_id());
			view.setClickCallBackListener(new MmuController.ClickCallBackListener() {

				public void onClick() {
					sendInterstitialClickCount();
					L.i("AdsMOGO SDK :", "telnenor interstitial click");
				}
			});
			layout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.addView(view, params);

			// Without pass-through the popup fills its parent; with it, the popup only wraps its
			// content.
			if (!configCenter.isCanThrough()) {
				popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
			} else {
				popupWindow = new PopupWindow(layout,
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			// The popup does not take focus, which leaves the back layer able to hold focus for
			// key events.
			popupWindow.setFocusable(false);
			String slotID = configCenter.getSlot_id();
			// Preload runs last, after both listeners are set, so the states it triggers find the
			// callback in place.
			view.preload(slotID);
		} catch (Exception e) {
			L.e("AdsMOGO SDK :", "telnenor interstitial fail");
			// Any exception while building reports a failed request.
			sendInterstitialRequestResult(false);
		}
	}

	private void addBackView() {
		if (activity != null && !activity.isFinishing()) {
			backLayout = new FrameLayout(activity);
			backLayout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						closeAd();
					}
					// Every key is consumed, not only back, so no key reaches views behind the
					// layer.
					return true;
				}
			});
			if (configCenter.isShowMask()) {
				backLayout.setBackgroundColor(Color.BLACK);
				// Alpha 128 out of 255 makes the black mask roughly half transparent.
				backLayout.getBackground().setAlpha(128);
			}
			if (!configCenter.isCanThrough()) {
				// When pass-through is off, every touch is consumed so taps cannot reach the
				// activity underneath.
				backLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
			backLayout.setFocusable(true);
			backLayout.setFocusableInTouchMode(true);
			// The layer needs focus for its key listener to receive the back key.
			backLayout.requestFocus();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			activity.addContentView(backLayout, params);
		}
	}

	/**
	 * Safe to call repeatedly and before handle(): each part is checked first; backLayout is
	 * hidden, its key listener cleared, and it is removed from the activity.
	 */
	public void closeAd() {
		if (backLayout != null) {
			backLayout.setOnKeyListener(null);
			backLayout.setVisibility(View.GONE);
			((ViewGroup) backLayout.getParent()).removeView(backLayout);
			backLayout = null;
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (view != null) {
			view.close();
		}
	}

	/**
	 * Returns null; clicks are reported through the click listener set in handle().
	 */
	public Ration click() {
		return null;
	}

	public void finish() {

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK :", "telnenor interstitial requestTimeOut");
		// A timeout is reported the same way as a failed request.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		// The base close runs first, then the local teardown.
		closeAd();
	}

	@Override
	public void sendAdapterCancel() {
		if (view != null) {
			// Only the view's request is cancelled; the popup and back layer are left as they are.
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
			// A missing popup, one already showing, or a missing view is reported as a failed
			// request instead of being shown again.
			if (popupWindow != null && !popupWindow.isShowing() && view != null) {
				// The view is told to show before the popup holding it is placed on screen.
				view.show();
				popupWindow.showAtLocation(layout, 17, 0, 0);
				L.i("AdsMOGO SDK :", "telnenor showInterstitialAd()");
			} else {
				sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK :", "telnenor interstitial SHOW fail:" + e.getMessage());
			// A failure while showing is reported as a failed request, like a missing popup.
			sendInterstitialRequestResult(false);
		}
	}
}
