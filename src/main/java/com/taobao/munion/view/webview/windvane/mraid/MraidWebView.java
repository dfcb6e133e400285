package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telnenor.mobile.sdk.config.MmuController;

/**
 * The web view of an MRAID ad: the template page calls back through the "mraidBridge" object, and
 * the ad's state (DEFAULT when shown, HIDDEN when not) goes to the state listener.
 */
public class MraidWebView extends WebView {
	public enum Placement {
		interstitial
	}

	public enum ViewState {
		DEFAULT, HIDDEN
	}

	public static class Properties {
		/** The creative draws its own close button. */
		public boolean useCustomClose;
	}

	public interface StateChangeCallBackListener {
		void onStateChanged(ViewState viewState, Properties properties);

		void dspReady();

		void onCreativeRequestError(String error);
	}

	/** The ad may show itself once ready. */
	public boolean canShow = false;
	/**
	 * While true, showAd does nothing.
	 */
	public boolean isCanceled = false;
	public Placement placement;
	public StateChangeCallBackListener stateChangeCallBackListener;
	public MmuController.ClickCallBackListener clickCallBackListener;
	/**
	 * Starts hidden; only showAd makes it DEFAULT.
	 */
	private ViewState state = ViewState.HIDDEN;
	private final Properties properties = new Properties();
	/**
	 * Bridge calls arrive on a web view thread; posting to this handler keeps listener calls on
	 * the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MraidWebView(Context context) {
		super(context);
		// The bridge is reachable only with scripts enabled.
		getSettings().setJavaScriptEnabled(true);
		// Every page loaded in this view can call the bridge's @JavascriptInterface methods.
		addJavascriptInterface(new MraidBridge(), "mraidBridge");
	}

	public void showAd() {
		// canShow starts false, so a ready page shows nothing until the host allows it. A repeated
		// call while shown notifies the listener again.
		if (canShow && !isCanceled) {
			state = ViewState.DEFAULT;
			if (stateChangeCallBackListener != null) {
				stateChangeCallBackListener.onStateChanged(state, properties);
			}
		}
	}

	/** Hides a shown ad; notify tells the state listener. */
	public void closeAd(boolean notify) {
		// Closing an ad that is already hidden does nothing and notifies no one.
		if (state != ViewState.HIDDEN) {
			state = ViewState.HIDDEN;
			if (notify && stateChangeCallBackListener != null) {
				stateChangeCallBackListener.onStateChanged(state, properties);
			}
		}
	}

	/** What the template page calls; each call is carried out on the main thread. */
	public class MraidBridge {
		@JavascriptInterface
		public void dspReady() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (stateChangeCallBackListener != null) {
						stateChangeCallBackListener.dspReady();
					}
					showAd();
				}
			});
		}

		@JavascriptInterface
		public void creativeRequestError(final String error) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (stateChangeCallBackListener != null) {
						stateChangeCallBackListener.onCreativeRequestError(error);
					}
				}
			});
		}

		@JavascriptInterface
		public void useCustomClose(boolean useCustomClose) {
			// Not posted: this only stores the flag, which travels with the next state change.
			properties.useCustomClose = useCustomClose;
		}

		@JavascriptInterface
		public void click() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (clickCallBackListener != null) {
						clickCallBackListener.onClick();
					}
				}
			});
		}

		@JavascriptInterface
		public void close() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A close from the page always notifies the listener.
					closeAd(true);
				}
			});
		}
	}
}
