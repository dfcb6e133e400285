/*
 * Checks that ShowFullScreenDialog reports its closes to the adapter of a finished rotation. A tap
 * on the close button counts as a user close and the countdown as an automatic close, and a closed
 * dialog can show and count down again. showLoadedAd starts the plug-in in manual mode, runs one
 * rotation with refreshAd, and binds a new dialog to the adapter that rotation left current.
 */
package com.telnenor.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnenor.PluginTestCase;
import com.telnenor.adview.ShowFullScreenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ShowFullScreenDialog reporting its closes to the current adapter of a rotation. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenDialogTest extends PluginTestCase {
	private ShowFullScreenDialog showLoadedAd(int countdownMillis, View adView) throws Exception {
		// Manual mode, so only the refreshAd below starts a rotation.
		MMUInterstitial ad = (MMUInterstitial) initPlugin("google", true).getController().getInstanceView();
		ad.refreshAd();
		waitFor("ready");
		ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, false, countdownMillis, 1, true);
		// Binding the adapter is what routes the dialog's close reports to the listener as close
		// events.
		dialog.setMMUAdapter(ad.mMUInterstitialCore.adapter);
		dialog.showFullAdDialog(adView, true);
		return dialog;
	}

	/**
	 * Depth-first search that returns the first ImageButton it meets, which the test takes to be
	 * the close button.
	 */
	private static ImageButton findCloseButton(View view) {
		if (view instanceof ImageButton) {
			return (ImageButton) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ImageButton found = findCloseButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theCloseButtonClosesAndReportsAUserClose() throws Exception {
		TextView adView = new TextView(activity);
		ShowFullScreenDialog dialog = showLoadedAd(0, adView);
		assertTrue(dialog.getDialogIsOpened());
		// The ad view is inside the dialog's window, because both share one root view.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.content).getRootView()
				== adView.getRootView());
		findCloseButton(adView.getRootView()).performClick();
		waitFor("close false");
		assertFalse(dialog.getDialogIsOpened());
	}

	@Test
	public void theCountdownClosesAndReportsAnAutomaticClose() throws Exception {
		ShowFullScreenDialog dialog = showLoadedAd(1000, new TextView(activity));
		dialog.startThread();
		waitFor("close true");
		// Showing the dialog directly sends no show event, so only the countdown's automatic close
		// follows ready.
		assertEquals("[init, ready, close true]", events.toString());
		assertFalse(dialog.getDialogIsOpened());
	}

	@Test
	public void aLaterAdShowsAndCountsDownAfterAClose() throws Exception {
		ShowFullScreenDialog dialog = showLoadedAd(1000, new TextView(activity));
		// closeDialog counts as a user close, reported as close false.
		dialog.closeDialog();
		waitFor("close false");
		dialog.showFullAdDialog(new TextView(activity), true);
		assertTrue(dialog.getDialogIsOpened());
		dialog.startThread();
		// Waits up to about five seconds for the second 1000 ms countdown to close the dialog by
		// itself.
		for (int i = 0; i < 500 && dialog.getDialogIsOpened(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(dialog.getDialogIsOpened());
	}
}
