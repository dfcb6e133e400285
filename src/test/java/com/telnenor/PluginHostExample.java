/*
 * Runs the plug-in end to end the way a host app would, printing each step instead of asserting.
 * It starts an AdServer on src/test/resources/adserver and points MMUConfigManager.HOST at it. It
 * registers a listener that prints every callback and records the outcome, then hands the
 * properties to InsertPluginService.initPlugin. If the first rotation reports ready, it shows the
 * ad, taps the dialog's button, dismisses the dialog and waits for the second ready of automatic
 * mode. Last, it decodes an image from the plug-in's assets.
 */
package com.telnenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.newxp.config.MMUConfigManager;
import com.telnenor.interstitial.MMUInterstitial;
import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.plugin.service.InsertPluginService;
import com.telnenor.mobile.sdk.config.InsertProperties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;

/**
 * The host's part: serves the sample data, loads the plug-in and prints what it reports.
 * Run with: mvn -q test -Dtest=PluginHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {
	/**
	 * Stays null until the listener hears ready or failed, and the waiting loop below keys on it.
	 */
	private String outcome;
	/**
	 * Counts every ready; a second one shows that another rotation ran after the close.
	 */
	private int readyCount;

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the plug-in's own log lines, to the console
		// next to the listener's lines.
		ShadowLog.stream = System.out;
		AdServer server = new AdServer(new File("src/test/resources/adserver"), 0);
		// The plug-in's config requests go to this server rather than its built-in host.
		MMUConfigManager.HOST = server.getHost();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InsertProperties properties = new InsertProperties(activity, "example");
		properties.setMMUInterstitialListener(new MMUInterstitialListener() {
			public void onInitFinish() {
				System.out.println("listener: onInitFinish");
			}

			public void onInterstitialReady() {
				System.out.println("listener: onInterstitialReady");
				outcome = "ready";
				readyCount++;
			}

			public void onInterstitialFailed(String message) {
				System.out.println("listener: onInterstitialFailed: " + message);
				outcome = "failed";
			}

			public void onInterstitialShow() {
				System.out.println("listener: onInterstitialShow");
			}

			public void onInterstitialClick() {
				System.out.println("listener: onInterstitialClick");
			}

			public void onInterstitialClose(boolean auto) {
				System.out.println("listener: onInterstitialClose auto=" + auto);
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("properties", properties);
		boolean loaded = new InsertPluginService().initPlugin(activity, activity.getResources(),
				getClass().getClassLoader(), map);
		System.out.println("initPlugin: " + loaded);
		// Up to 500 rounds of about 10 ms; if neither callback arrives, outcome is printed as null
		// and the show steps are skipped.
		for (int i = 0; i < 500 && outcome == null; i++) {
			idle();
		}
		System.out.println("rotation: " + outcome);
		if ("ready".equals(outcome)) {
			// After initPlugin the properties' controller holds the MMUInterstitial that it built.
			MMUInterstitial ad = (MMUInterstitial) properties.getController().getInstanceView();
			ad.interstitialShow(false);
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The button is the first child of the dialog's content view.
			Button button = (Button) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("tapping the button of the network's dialog: " + button.getText());
			button.performClick();
			idle();
			System.out.println("dismissing the dialog");
			dialog.dismiss();
			// There is no refresh call here: in automatic mode the close itself starts the next
			// rotation, which shows up as a second ready.
			for (int i = 0; i < 500 && readyCount < 2; i++) {
				idle();
			}
			// Prints ready only when exactly two readies arrived; otherwise it prints the last
			// outcome.
			System.out.println("automatic mode, next rotation: " + (readyCount == 2 ? "ready" : outcome));
		}
		Bitmap image = InsertPluginService.getImageFromAssetsFile("mg_fullad_close.png");
		System.out.println("getImageFromAssetsFile: " + image.getWidth() + "x" + image.getHeight() + " image");
		server.stop();
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}
}
