package com.taobao.newxp.network;

import android.app.Activity;

import com.taobao.newxp.config.MMUConfigManager;
import com.taobao.newxp.controller.XpListenersCenter;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Gets the plug-in's own network's ad for a slot from the mediation server.
 */
public class AlimmDataService extends MMUDataService {
	private final Activity activity;
	private final SDKEntity sdkEntity;
	private final SDKEntity.Ration ration;
	private String nwid;
	private int layoutType;
	private SDKEntity richEntity;

	public AlimmDataService(Activity activity, SDKEntity sdkEntity, SDKEntity.Ration ration) {
		this.activity = activity;
		this.sdkEntity = sdkEntity;
		this.ration = ration;
	}

	public void setNwid(String nwid) {
		this.nwid = nwid;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	/** GETs the ad off the main thread, then reports the HTTP status on the main thread. */
	public void requestDataAsyn(final XpListenersCenter.SDKRequestListener listener, REQUEST_MODE mode) {
		// Each call starts a new thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// nwid and layoutType are appended without encoding. An unset nwid is sent as
					// "null".
					String reply = request(MMUConfigManager.HOST + "/ad?slot_id="
							+ URLEncoder.encode(sdkEntity.slot_id, "UTF-8") + "&nwid=" + nwid
							+ "&layout=" + layoutType);
					// A non-200 reply leaves richEntity as the earlier request left it.
					if (reply != null) {
						AlimmEntity entity = new AlimmEntity();
						entity.slot_id = sdkEntity.slot_id;
						entity.h5Cache = sdkEntity.h5Cache;
						entity.ration = new SDKEntity.Ration();
						entity.ration.id = ration.id;
						// The reply must hold "netset"; otherwise the catch clears richEntity. The
						// ration's id is kept, and its netset comes from this reply.
						entity.ration.netset = new JSONObject(reply).getString("netset");
						richEntity = entity;
					}
				} catch (Exception e) {
					richEntity = null;
				}
				// Runs after success and failure alike, so the listener always hears back. Status
				// 200 can still come with a null richEntity when the reply does not parse.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(status);
					}
				});
			}
		}.start();
	}

	/** The ad, an AlimmEntity, once a request succeeded. */
	public SDKEntity getRichEntity() {
		// Read after onComplete; null until a request succeeds.
		return richEntity;
	}
}
