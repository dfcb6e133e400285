package com.taobao.newxp.config;

import com.taobao.newxp.network.MMUDataService;
import com.taobao.newxp.network.SDKEntity;
import com.telnenor.mobile.sdk.config.MmuProperties;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Slot configurations from the mediation server, fetched once per slot and then kept.
 */
public class MMUConfigManager {
	/** The mediation server, e.g. http://127.0.0.1:8080; the host sets it before it loads the plug-in. */
	public static String HOST;

	private static final MMUConfigManager instance = new MMUConfigManager();
	/**
	 * A concurrent map, since rotations call this from their own threads.
	 */
	private final Map<String, SDKEntity> configs = new ConcurrentHashMap<String, SDKEntity>();

	public static MMUConfigManager getInstance() {
		return instance;
	}

	/**
	 * The slot's configuration; the first call for a slot GETs it, so it runs off the main thread.
	 * Null when the server has none or it does not parse.
	 */
	public SDKEntity getConfigData(MmuProperties properties) {
		try {
			// Keyed by the whole address, so a different HOST fetches again. A null slot id throws
			// here and gives null.
			String url = HOST + "/config?slot_id=" + URLEncoder.encode(properties.getSlot_id(), "UTF-8");
			SDKEntity entity = configs.get(url);
			// Two first calls at the same time may both fetch; the later put replaces the earlier.
			if (entity == null) {
				String reply = new MMUDataService().request(url);
				if (reply == null) {
					// Non-200 replies and unreachable servers are not kept, so the next call tries
					// again.
					return null;
				}
				JSONObject json = new JSONObject(reply);
				entity = new SDKEntity();
				entity.slot_id = properties.getSlot_id();
				entity.h5Cache = json.optBoolean("h5cache");
				// A missing "rations" gives null. An empty list gives a configuration with no
				// rations.
				JSONArray rations = json.getJSONArray("rations");
				for (int i = 0; i < rations.length(); i++) {
					SDKEntity.Ration ration = new SDKEntity.Ration();
					// Each ration needs an integer "id". A missing "netset" becomes "".
					ration.id = rations.getJSONObject(i).getInt("id");
					ration.netset = rations.getJSONObject(i).optString("netset");
					entity.rations.add(ration);
				}
				configs.put(url, entity);
			}
			return entity;
		} catch (Exception e) {
			// No failure is kept, so the next call fetches again.
			return null;
		}
	}
}
