/*
 * Checks when a rotation starts, ends and fails: in automatic mode a slot with no usable ration or
 * no server configuration reports failed after init, while manual mode waits for refreshAd and
 * turns away a second call while the first rotation is still running.
 */
package com.telnenor.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnenor.PluginTestCase;
import com.telnenor.util.MMULog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RotationTest extends PluginTestCase {
	@Test
	public void automaticModeFailsWhenNoRationHasAnAdapter() throws Exception {
		MMUInterstitial ad = (MMUInterstitial) initPlugin("unknown", false).getController().getInstanceView();
		// Right after initPlugin in automatic mode the rotation is still running, so isRotationEnd
		// is false until failed.
		assertFalse(ad.mMUInterstitialCore.isRotationEnd);
		waitFor("failed");
		assertEquals("[init, failed]", events.toString());
		assertTrue(ad.mMUInterstitialCore.isRotationEnd);
	}

	@Test
	public void automaticModeFailsWhenTheServerHasNoConfiguration() throws Exception {
		initPlugin("no-such-slot", false);
		waitFor("failed");
		assertEquals("[init, failed]", events.toString());
	}

	@Test
	public void manualModeWaitsForRefreshAndRefusesOneWhileRotating() throws Exception {
		MMUInterstitial ad = (MMUInterstitial) initPlugin("unknown", true).getController().getInstanceView();
		// Manual mode starts no rotation by itself, so after a pause only init is heard and the
		// rotation counts as ended.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[init]", events.toString());
		assertTrue(ad.mMUInterstitialCore.isRotationEnd);
		ad.refreshAd();
		// The second call comes while the first rotation runs, so it is refused with a log line,
		// and a single failed follows.
		ad.refreshAd();
		assertTrue(ShadowLog.getLogsForTag(MMULog.ALIMM_TAG).toString().contains("interstitial is requesting"));
		waitFor("failed");
		assertEquals("[init, failed]", events.toString());
	}
}
