package com.telnenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taobao.munion.Munion;
import com.taobao.munion.view.base.MraidView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.config.MMUConfigManager;
import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.plugin.service.InsertPluginService;
import com.telnenor.mobile.sdk.config.InsertProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.AdServer;

/** Serves src/test/resources/adserver, and records what the plug-in tells the app. */
public abstract class PluginTestCase {
	protected AdServer server;
	protected Activity activity;
	/**
	 * Listener calls in order, as init, ready, failed, show, click, "close true" or "close false".
	 */
	protected final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = new AdServer(new File("src/test/resources/adserver"), 0);
		MMUConfigManager.HOST = server.getHost();
		Munion.HOST = server.getHost();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected InsertProperties properties(String slot, boolean manual) {
		InsertProperties properties = new InsertProperties(activity, slot);
		// true: nothing is requested until refreshAd; false: the rotation starts with initPlugin.
		properties.setManualRefresh(manual);
		properties.setMMUInterstitialListener(new MMUInterstitialListener() {
			public void onInitFinish() {
				events.add("init");
			}

			public void onInterstitialReady() {
				events.add("ready");
			}

			public void onInterstitialFailed(String message) {
				events.add("failed");
			}

			public void onInterstitialShow() {
				events.add("show");
			}

			public void onInterstitialClick() {
				events.add("click");
			}

			public void onInterstitialClose(boolean auto) {
				events.add("close " + auto);
			}
		});
		return properties;
	}

	/** Loads the plug-in as the host does; the properties' controller then holds the ad. */
	protected InsertProperties initPlugin(String slot, boolean manual) {
		InsertProperties properties = properties(slot, manual);
		Map<String, Object> map = new HashMap<String, Object>();
		// The plug-in looks its properties up under this key; without it initPlugin returns false.
		map.put("properties", properties);
		assertTrue(new InsertPluginService().initPlugin(activity, activity.getResources(),
				getClass().getClassLoader(), map));
		return properties;
	}

	/** A private field, such as the view that an adapter or a view keeps. */
	protected static Object field(Object owner, String name) throws Exception {
		// Finds only fields declared on the owner's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The web view of a MunionInterstitialView, where a test plays the template page. */
	protected static MraidWebView webView(Object munionInterstitialView) throws Exception {
		return ((MraidView) field(munionInterstitialView, "contentView")).mraidWebview;
	}

	/** Plays the template page's finished load. */
	protected static void pageFinished(Object munionInterstitialView) throws Exception {
		MraidWebView webView = webView(munionInterstitialView);
		// Robolectric's web view loads nothing, so the client's onPageFinished is called by hand
		// with the last loaded URL.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	/** The object through which the template page calls back. */
	protected static MraidWebView.MraidBridge bridge(Object munionInterstitialView) throws Exception {
		// Null unless the view has added its interface under the name mraidBridge.
		return (MraidWebView.MraidBridge) shadowOf(webView(munionInterstitialView)).getJavascriptInterface("mraidBridge");
	}

	/** Drives the main looper until the listener has heard event. */
	protected void waitFor(String event) throws InterruptedException {
		// Up to 500 rounds of about 10 ms, idling the looper and letting real time pass.
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The message lists the events heard so far, so a timeout shows what came instead.
		assertTrue(events + " lacks " + event, events.contains(event));
	}
}
