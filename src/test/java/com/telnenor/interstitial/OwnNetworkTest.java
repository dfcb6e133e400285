/*
 * Covers the plug-in's own network, whose adapter builds a MunionInterstitialView that the test
 * drives like the template page. awaitView pumps the looper until that adapter is current and has
 * built its view. The first test plays the page through ready, show, click and close; the second
 * shows that a page timeout or a slot without an ad falls to the next network in the rotation.
 */
package com.telnenor.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnenor.PluginTestCase;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.adapters.sdk.SmartMADInterstitialAdapter;
import com.telnenor.adapters.sdk.TelnenorInterstitialAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug-in's own network: its ad from the ad server, shown in a MunionInterstitialView. */
@RunWith(RobolectricTestRunner.class)
public class OwnNetworkTest extends PluginTestCase {
	/** Drives the looper until the own network's adapter has built its view; returns the view. */
	private Object awaitView(MMUInterstitial ad) throws Exception {
		// Stays null while the current adapter is some other type or has not yet built its view;
		// after 500 rounds of about 10 ms the method gives up and returns null.
		Object view = null;
		for (int i = 0; i < 500 && view == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			MMUInterstitalAdapter adapter = ad.mMUInterstitialCore.adapter;
			view = adapter instanceof TelnenorInterstitialAdapter ? field(adapter, "view") : null;
		}
		return view;
	}

	@Test
	public void servesItsAdThroughTheMunionView() throws Exception {
		MMUInterstitial ad = (MMUInterstitial) initPlugin("telnenor", false).getController().getInstanceView();
		Object view = awaitView(ad);
		// Finishing the page sends the creative request with the pid from the own network's reply.
		pageFinished(view);
		assertEquals("creativeRequestInit({\"pid\":\"own-network-sample\"})",
				shadowOf(webView(view)).getLastEvaluatedJavascript());
		// dspReady is what makes the adapter report ready to the listener.
		bridge(view).dspReady();
		waitFor("ready");
		ad.interstitialShow(false);
		waitFor("show");
		bridge(view).click();
		waitFor("click");
		// A close from the page counts as a user close.
		bridge(view).close();
		waitFor("close false");
		assertEquals("[init, ready, show, click, close false]", events.subList(0, 5).toString());
	}

	@Test
	public void fallsToTheNextNetworkWhenItsPageTimesOutOrTheServerHasNoAd() throws Exception {
		MMUInterstitial timedOut = (MMUInterstitial) initPlugin("telnenor", false).getController().getInstanceView();
		awaitView(timedOut);
		// Advances the looper clock by the adapter's TIMEOUT with no dspReady, so this ration
		// fails and the rotation moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMUInterstitalAdapter.TIMEOUT));
		waitFor("ready");
		assertTrue(timedOut.mMUInterstitialCore.adapter instanceof SmartMADInterstitialAdapter);

		events.clear();
		MMUInterstitial noAd = (MMUInterstitial) initPlugin("noad", false).getController().getInstanceView();
		waitFor("ready");
		// The server has no ad for this slot, so the rotation ends on the next network without any
		// page to play.
		assertTrue(noAd.mMUInterstitialCore.adapter instanceof SmartMADInterstitialAdapter);
	}
}
