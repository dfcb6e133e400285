/*
 * Runs each network slot through the plug-in's own startup, along with the rotation rules around
 * it. load starts the plug-in, calls refreshAd only in manual mode, and waits for ready.
 * servesAnAd then shows without waiting, taps the first child of the dialog's content view,
 * dismisses the dialog and compares the leading events. Other tests cover falling through failed
 * rations, show with and without waiting, a stopped adapter, routing cancel, close and back to the
 * current adapter, and which mode loads again after a close.
 */
package com.telnenor.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.telnenor.PluginTestCase;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.adapters.sdk.SmartMADInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The stand-in networks through the plug-in's own start, and the rotation rules they show. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest extends PluginTestCase {
	private MMUInterstitial load(String slot, boolean manual) throws Exception {
		MMUInterstitial ad = (MMUInterstitial) initPlugin(slot, manual).getController().getInstanceView();
		// In automatic mode initPlugin already starts a rotation, so only manual mode needs
		// refreshAd.
		if (manual) {
			ad.refreshAd();
		}
		waitFor("ready");
		return ad;
	}

	/** Loads, shows, taps the network's dialog and dismisses it. */
	private void servesAnAd(String slot, String expected) throws Exception {
		load(slot, false).interstitialShow(false);
		waitFor("show");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		dialog.dismiss();
		waitFor("close false");
		// Only as many leading events as the expected list has items are compared, so a ready from
		// a later automatic rotation is ignored; for example, four items for the list without a
		// click.
		assertEquals(expected, events.subList(0, expected.split(",").length).toString());
	}

	@Test
	public void adwo() throws Exception {
		// Adwo's SDK has no click callback.
		servesAnAd("adwo", "[init, ready, show, close false]");
	}

	@Test
	public void baidu() throws Exception {
		servesAnAd("baidu", "[init, ready, show, click, close false]");
	}

	@Test
	public void domob() throws Exception {
		load("domob", true);
		// One manual rotation logs the adapter's handle line exactly once.
		assertEquals(1, ShadowLog.getLogsForTag("AdsMOGO SDK :").stream()
				.filter(log -> log.msg.equals("DomobInterstitialAdapter handle")).count());
		// Cleared so that the prefix servesAnAd checks begins at the second plug-in's init.
		events.clear();
		servesAnAd("domob", "[init, ready, show, click, close false]");
	}

	@Test
	public void google() throws Exception {
		servesAnAd("google", "[init, ready, show, click, close false]");
	}

	@Test
	public void smartMAD() throws Exception {
		servesAnAd("smartmad", "[init, ready, show, click, close false]");
	}

	@Test
	public void aFailedRationFallsToTheNext() throws Exception {
		// A netset without its key, then a network that refuses an empty id, then one that loads.
		MMUInterstitial ad = load("fallback", false);
		// Both failed rations fall through silently: the listener hears no failed before the third
		// ration's ready.
		assertEquals("[init, ready]", events.toString());
		assertTrue(ad.mMUInterstitialCore.adapter instanceof SmartMADInterstitialAdapter);
	}

	@Test
	public void showWaitsForTheAdOnlyWhenAsked() throws Exception {
		MMUInterstitial waiting = (MMUInterstitial) initPlugin("google", false).getController().getInstanceView();
		// true asks show to wait for an ad not yet loaded; the wait flag is set at once, and show
		// follows when the ad arrives.
		waiting.interstitialShow(true);
		assertTrue(waiting.getSateIsWait());
		waitFor("show");

		events.clear();
		MMUInterstitial notWaiting = (MMUInterstitial) initPlugin("baidu", false).getController().getInstanceView();
		// false before the ad is ready: the show is dropped, so after ready and a further idle
		// only init and ready are heard and the wait flag stays false.
		notWaiting.interstitialShow(false);
		waitFor("ready");
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[init, ready]", events.toString());
		assertFalse(notWaiting.getSateIsWait());
	}

	@Test
	public void aStoppedAdaptersReportsReachNobody() throws Exception {
		MMUInterstitial ad = load("smartmad", true);
		MMUInterstitalAdapter stopped = ad.mMUInterstitialCore.adapter;
		// After the stop, the old adapter's show and close reports no longer reach the listener.
		ad.interstitialMogoStop();
		stopped.showInterstitialAd();
		stopped.sendInterstitialCloseed(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[init, ready]", events.toString());
	}

	@Test
	public void cancelStopBackAndCloseReachTheCurrentAdapter() throws Exception {
		MMUInterstitial ad = load("adwo", true);
		ad.interstitialShow(false);
		// Cancelling while the ad shows reaches the adapter, which reports a user close.
		ad.interstitialCancel();
		waitFor("close false");

		events.clear();
		ad.refreshAd();
		waitFor("ready");
		// close and onBackPressed are forwarded to the current adapter, as its log lines show, and
		// back also clears the core's adapter.
		ad.close();
		assertTrue(ShadowLog.getLogsForTag("AdsMOGO SDK :").toString().contains("AdwoInterstitialAdapter close"));
		ad.onBackPressed();
		assertTrue(ShadowLog.getLogsForTag("AdsMOGO SDK :").toString().contains("AdWo finish"));
		assertNull(ad.mMUInterstitialCore.adapter);
	}

	@Test
	public void afterACloseOnlyAutomaticModeLoadsTheNextAd() throws Exception {
		MMUInterstitial automatic = load("smartmad", false);
		automatic.interstitialShow(false);
		ShadowDialog.getLatestDialog().dismiss();
		waitFor("close false");
		// Drops the first ready so that waitFor can only succeed on the ready of the rotation that
		// the close started.
		events.remove("ready");
		waitFor("ready");

		events.clear();
		MMUInterstitial manual = load("smartmad", true);
		manual.interstitialShow(false);
		ShadowDialog.getLatestDialog().dismiss();
		waitFor("close false");
		// In manual mode no new ready follows the close, and the rotation is marked ended.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[init, ready, show, close false]", events.toString());
		assertTrue(manual.mMUInterstitialCore.isRotationEnd);
	}
}
