/*
 * Exercises MunionInterstitialView on its own against the AdServer that PluginTestCase starts,
 * with the tests acting out the template page. newView records every state change in states.
 * awaitResponse pumps the main looper until the server's reply has added a child view or caused a
 * state. playPage then fires the page's finished load and the creative's ready signal. The tests
 * check the creative request's timing and content, preload versus cancel, how the box is sized,
 * and that bad replies end in ERROR.
 */
package com.taobao.munion.view.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.munion.Munion;
import com.taobao.munion.models.interstitial.InterstitialEntity;
import com.telnenor.PluginTestCase;
import com.telnenor.mobile.sdk.config.AdBaseInfo;
import com.telnenor.mobile.sdk.config.InsertController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The Munion view by itself, against the ad server stand-in; the tests play the template page. */
@RunWith(RobolectricTestRunner.class)
public class MunionInterstitialViewTest extends PluginTestCase {
	/**
	 * Shared by every view a test builds; tests that make a second view clear it first, so later
	 * assertions see only that view's states.
	 */
	private final List<InsertController.InterstitialState> states = new ArrayList<InsertController.InterstitialState>();

	private MunionInterstitialView newView() {
		MunionInterstitialView view = new MunionInterstitialView(activity);
		new FrameLayout(activity).addView(view);
		view.setOnStateChangeCallBackListener(new InsertController.OnStateChangeCallBackListener() {
			public void onStateChanged(InsertController.InterstitialState state) {
				states.add(state);
			}
		});
		return view;
	}

	/** Drives the looper until the Munion server's reply has reached the view. */
	private void awaitResponse(MunionInterstitialView view) throws Exception {
		// At most 500 rounds of about 10 ms, so roughly five seconds; on timeout it returns
		// quietly and the test's own assertions fail instead.
		for (int i = 0; i < 500 && view.getChildCount() == 0 && states.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The page finishes, then the creative says it is ready. */
	private void playPage(MunionInterstitialView view) throws Exception {
		// The page load comes first so the creative request is already out when dspReady reports
		// the creative ready; the final idle delivers what the bridge posted before the caller
		// reads states.
		pageFinished(view);
		bridge(view).dspReady();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadAndShowRequestsTheSettingThenShowsAndClosesTheAd() throws Exception {
		MunionInterstitialView view = newView();
		view.loadAndShow("munion");
		awaitResponse(view);
		// The reply fills in the sid, the template URL and the img entry of Munion's per-context
		// map, all taken from the sample data for slot munion.
		assertEquals("sample-sid", view.getSid());
		assertEquals("http://localhost/munion/template.html", Munion.getTemplateUrl(InterstitialEntity.class, activity));
		assertEquals("3600", Munion.getCa(activity).get("img"));
		playPage(view);
		// The creative request carries the pid from the reply, munion-sample for slot munion.
		assertEquals("creativeRequestInit({\"pid\":\"munion-sample\"})", shadowOf(webView(view)).getLastEvaluatedJavascript());
		// loadAndShow goes straight from READY to SHOW without a separate show call.
		assertEquals("[READY, SHOW]", states.toString());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertNotNull(view.findViewById(MunionInterstitialView.CLOSEIV_ID));
		view.close();
		assertEquals("[READY, SHOW, CLOSE]", states.toString());
		// close both reports CLOSE and hides the view with GONE, not INVISIBLE.
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void aPreloadedAdWaitsForShowAndACancelledOneNeverShows() throws Exception {
		// preload stops at READY and shows only when show is called.
		MunionInterstitialView preloaded = newView();
		preloaded.preload("munion");
		awaitResponse(preloaded);
		playPage(preloaded);
		assertEquals("[READY]", states.toString());
		preloaded.show();
		assertEquals("[READY, SHOW]", states.toString());

		states.clear();
		MunionInterstitialView cancelled = newView();
		cancelled.loadAndShow("munion");
		// Cancelled before the reply arrives; the page still reaches READY, but SHOW never
		// follows.
		cancelled.cancel();
		awaitResponse(cancelled);
		playPage(cancelled);
		assertEquals("[READY]", states.toString());
	}

	@Test
	public void aVideoAdSendsItsContextWithTheCreativeRequest() throws Exception {
		MunionInterstitialView view = newView();
		// The four AdBaseInfo values come back percent-encoded in ctx as
		// pty=video&tt=title&dur=30&ca=cat, so the title, 30 and cat map to tt, dur and ca.
		view.loadAndShow(new AdBaseInfo("munion", "title", "30", "cat"));
		awaitResponse(view);
		playPage(view);
		assertTrue(shadowOf(webView(view)).getLastEvaluatedJavascript()
				.contains("\"ctx\":\"pty%3Dvideo%26tt%3Dtitle%26dur%3D30%26ca%3Dcat\""));
	}

	@Test
	public void theCreativeRequestWaitsForBothThePageAndTheReply() throws Exception {
		MunionInterstitialView view = newView();
		view.load("munion");
		// The page finishes before the reply, so nothing has been evaluated yet (null); the
		// request goes out only once the reply lands as well.
		pageFinished(view);
		ShadowWebView page = shadowOf(webView(view));
		assertNull(page.getLastEvaluatedJavascript());
		awaitResponse(view);
		assertTrue(page.getLastEvaluatedJavascript().startsWith("creativeRequestInit("));
	}

	@Test
	public void theBoxLeavesRoomForTheCloseAreaUnlessTheAdFillsTheScreen() throws Exception {
		MunionInterstitialView view = newView();
		view.load("munion");
		awaitResponse(view);
		View box = view.findViewById(MunionInterstitialView.OUTREL_ID);
		// The cast binds before the division, so the margin is the pixel size of 60 dp, truncated
		// to an int and then halved; at density 1.0 that is 30.
		int closeMargin = (int) MunionInterstitialView.dipToPixels(activity, 60) / 2;
		// Ad width plus a margin on each side; at density 1.0 that is 300 + 2 * 30 = 330 px, and
		// the height is 250 + 60 = 310 px.
		assertEquals((int) MunionInterstitialView.dipToPixels(activity, 300) + 2 * closeMargin, box.getLayoutParams().width);
		assertEquals((int) MunionInterstitialView.dipToPixels(activity, 250) + 2 * closeMargin, box.getLayoutParams().height);

		MunionInterstitialView full = newView();
		full.load("fullscreen");
		awaitResponse(full);
		// For the fullscreen slot the box is just the ad's 5000 dp width, with no close margin
		// added.
		assertEquals((int) MunionInterstitialView.dipToPixels(activity, 5000),
				full.findViewById(MunionInterstitialView.OUTREL_ID).getLayoutParams().width);
	}

	@Test
	public void aReplyWithoutASizeOrNoReplyIsAnError() throws Exception {
		MunionInterstitialView noSize = newView();
		noSize.load("nosize");
		awaitResponse(noSize);
		// A reply without an ad size gives exactly one state, ERROR.
		assertEquals("[ERROR]", states.toString());

		states.clear();
		MunionInterstitialView noReply = newView();
		noReply.load("no-such-slot");
		awaitResponse(noReply);
		// A slot the server does not know also ends in a single ERROR.
		assertEquals("[ERROR]", states.toString());
	}
}
