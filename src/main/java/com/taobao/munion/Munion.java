package com.taobao.munion;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.munion.base.ResourceManager;
import com.taobao.munion.base.caches.CacheManager;
import com.taobao.munion.base.ioc.IOCContainer;
import com.taobao.munion.controller.interstitial.InterstitialProvider;
import com.taobao.munion.controller.interstitial.InterstitialSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Munion ad service: its server, its beans, and the template page and cache rules that the app
 * keeps from its replies.
 */
public class Munion {
	/** The Munion server, e.g. http://127.0.0.1:8080; the host sets it before it loads the plug-in. */
	public static String HOST;

	/** The beans "resource" and "interstitialSystem". */
	public static IOCContainer init(Context context) {
		// The application context, not the caller's, so the static field never keeps an activity
		// alive.
		CacheManager.mApplicationContext = context.getApplicationContext();
		// Each call makes a new container with new beans; nothing is shared between two calls.
		IOCContainer container = new IOCContainer();
		container.putBean("resource", new ResourceManager(context.getApplicationContext()));
		container.putBean("interstitialSystem", new InterstitialSystem(new InterstitialProvider()));
		return container;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("munion", Context.MODE_PRIVATE);
	}

	public static void setTemplateUrl(Class<?> type, Context context, String url) {
		preferences(context).edit().putString(type.getName(), url).apply();
	}

	/** The kept template page for the ad type, or the Munion server's own while none is kept. */
	public static String getTemplateUrl(Class<?> type, Context context) {
		return preferences(context).getString(type.getName(),
				HOST + "/template/" + type.getSimpleName() + ".html");
	}

	public static void setCa(Class<?> type, Context context, String ca) {
		// All ad types share the one "ca" entry, so each call replaces the rules kept before.
		preferences(context).edit().putString("ca", ca).apply();
	}

	/** The kept cache rules; empty while none are kept. */
	public static Map<String, String> getCa(Context context) {
		Map<String, String> ca = new HashMap<String, String>();
		try {
			// The "{}" default gives an empty map. Kept text that is not a JSON object also gives
			// an empty map, since parsing fails before any key is copied.
			JSONObject json = new JSONObject(preferences(context).getString("ca", "{}"));
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// Values that are not strings are kept as their text, e.g. 30 becomes "30".
				ca.put(key, json.optString(key));
			}
		} catch (JSONException e) {
		}
		return ca;
	}
}
