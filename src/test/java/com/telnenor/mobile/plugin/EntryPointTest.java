/*
 * Checks the plug-in's entry points: initPlugin and InsertService.insetView each give the
 * controller an MMUInterstitial, initPlugin returns false without a properties entry, and
 * getImageFromAssetsFile decodes an image bundled with the plug-in.
 */
package com.telnenor.mobile.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.telnenor.PluginTestCase;
import com.telnenor.interstitial.MMUInterstitial;
import com.telnenor.mobile.plugin.insert.service.InsertService;
import com.telnenor.mobile.plugin.service.InsertPluginService;
import com.telnenor.mobile.sdk.config.InsertProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryPointTest extends PluginTestCase {
	@Test
	public void initPluginHandsTheControllerAnInterstitialAndRefusesAMapWithoutProperties() {
		InsertProperties properties = initPlugin("unknown", true);
		assertTrue(properties.getController().getInstanceView() instanceof MMUInterstitial);
		Map<String, Object> map = Collections.<String, Object>singletonMap("other", properties);
		// The map has no "properties" key, so initPlugin returns false, even with a null class
		// loader.
		assertFalse(new InsertPluginService().initPlugin(activity, activity.getResources(), null, map));
	}

	@Test
	public void insetViewHandsTheControllerAnInterstitial() {
		InsertProperties properties = properties("unknown", true);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("properties", properties);
		new InsertService().insetView(new FrameLayout(activity), activity.getResources(), map);
		assertTrue(properties.getController().getInstanceView() instanceof MMUInterstitial);
		// Manual mode, so building the interstitial reports only init and no rotation follows.
		assertEquals("[init]", events.toString());
	}

	@Test
	public void getImageFromAssetsFileDecodesThePluginsImage() {
		initPlugin("unknown", true);
		Bitmap image = InsertPluginService.getImageFromAssetsFile("mg_fullad_close.png");
		assertNotNull(image);
		// The close image bundled with the plug-in decodes to a bitmap 60 px wide.
		assertEquals(60, image.getWidth());
	}
}
