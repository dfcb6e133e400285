/*
 * Wraps an MraidWebView that fills this frame and forwards show, close, placement and listener
 * settings to it. It reports the first page finish after each setFirstFinish(false) reset to the
 * page-finished callback. Every call into the page's script goes through runScript, which sets the
 * web view's cache mode from CacheManager.h5Cache just before the script runs.
 */
package com.taobao.munion.view.base;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.taobao.munion.base.caches.CacheManager;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.telnenor.mobile.sdk.config.MmuController;

import org.json.JSONObject;

/**
 * Holds the MRAID web view that shows an ad's template page, and talks to the page's script.
 */
public class MraidView extends FrameLayout {
	public MraidWebView mraidWebview;
	private PageFinishedCallBack pageFinishCallBack;
	/** The page has finished once since the last setFirstFinish(false). */
	private boolean firstFinish = false;
	private boolean isShowAd;
	private String mSlotId;

	public interface PageFinishedCallBack {
		void onPageFinished();
	}

	public MraidView(Context context) {
		super(context);
		mraidWebview = new MraidWebView(context);
		mraidWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Later finishes are ignored until setFirstFinish(false) clears the flag, so the
				// callback runs once per load cycle.
				if (!firstFinish) {
					firstFinish = true;
					if (pageFinishCallBack != null) {
						pageFinishCallBack.onPageFinished();
					}
				}
			}
		});
		addView(mraidWebview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setPageFinishCallBack(PageFinishedCallBack pageFinishCallBack) {
		this.pageFinishCallBack = pageFinishCallBack;
	}

	/**
	 * Pass false before loading a new page so that its finish is reported again.
	 */
	public void setFirstFinish(boolean firstFinish) {
		this.firstFinish = firstFinish;
	}

	public void loadUrl(String url) {
		mraidWebview.loadUrl(url);
	}

	/** Starts the template's creative request with the ad's td (JSON text). */
	public void creativeRequestInit(String td) {
		// td is placed into the script as it stands, so it must already be a valid script literal
		// such as JSON text.
		runScript("creativeRequestInit(" + td + ")");
	}

	/** Asks the already loaded template for a new creative; ctx describes a video ad, or is null. */
	public void creativeRequest(String ctx) {
		// Unlike td, ctx is escaped by quote into a script string literal.
		runScript("creativeRequest(" + JSONObject.quote(ctx) + ")");
	}

	private void runScript(String script) {
		// The cache mode is read on every script call, so a new h5Cache value applies from the
		// next request on.
		mraidWebview.getSettings().setCacheMode(
				CacheManager.h5Cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		// No result callback is used; the page reports back through the web view's bridge.
		mraidWebview.evaluateJavascript(script, null);
	}

	public void showAd() {
		mraidWebview.showAd();
	}

	public void closeAd(boolean notify) {
		mraidWebview.closeAd(notify);
	}

	public void setIsShowAd(boolean isShowAd) {
		this.isShowAd = isShowAd;
	}

	public void setmSlotId(String mSlotId) {
		this.mSlotId = mSlotId;
	}

	public void setPlacement(MraidWebView.Placement placement) {
		mraidWebview.placement = placement;
	}

	public void setScrollEnable(boolean enable) {
		mraidWebview.setVerticalScrollBarEnabled(enable);
		mraidWebview.setHorizontalScrollBarEnabled(enable);
	}

	public void setStateChangeCallBackListener(MraidWebView.StateChangeCallBackListener listener) {
		mraidWebview.stateChangeCallBackListener = listener;
	}

	public void locationControllerEnable(boolean enable) {
		mraidWebview.getSettings().setGeolocationEnabled(enable);
	}

	public void setClickCallBackListener(MmuController.ClickCallBackListener listener) {
		mraidWebview.clickCallBackListener = listener;
	}
}
