/*
 * Builds the interstitial settings request and turns its JSON reply into an InterstitialEntity.
 * Display options set through the setters stay on the provider, and getActionParams adds them to
 * the parameters of every later request, while toRequest wraps the URL from toActionUrl in an
 * InterstitialRequest. When the reply comes back, warpEntity copies its fields, its "ca" object
 * and its "rt" object into the entity, and also stores "ca" through Munion.setCa.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.Munion;
import com.taobao.munion.base.EntityWarpListener;
import com.taobao.munion.base.caches.CacheManager;
import com.taobao.munion.controller.MunionProvider;
import com.taobao.munion.controller.net.MunionApiRequest;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.interstitial.InterstitialEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class InterstitialProvider extends MunionProvider<InterstitialEntity> {

	private static final String PROTOCOL_PARAM_AND = "&";
	private static final String PROTOCOL_PARAM_EQUAL = "=";

	private float transparent = 1.0f;
	private int hierarchy = 1;
	private String pty = "";
	private String title = "";
	private String duration = "";
	private String category = "";
	
	/**
	 * Replaced with a fresh map on each warpEntity call, so it always holds the same map as the
	 * entity wrapped most recently.
	 */
	Map<String,String> sizeMap = new HashMap<String, String>();
	
	
	protected String getBaseActionUrl() {
		return Munion.HOST + "/sdk/setting/interstice?";
	}
	
	

	@Override
	public MunionApiRequest toRequest(InterstitialEntity entity,
			EntityWarpListener listener) throws MunionException {
		return new InterstitialRequest(toActionUrl(entity), listener);
	}

	public void setTransparent(float transparent) {
		this.transparent = transparent;
	}

	public void setHierarchy(int hierarchy) {
		this.hierarchy = hierarchy;
	}

	public void setPty(String pty) {
		this.pty = pty;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	protected Map<String, Object> getActionParams(InterstitialEntity entity)
			throws MunionException {
		Map<String, Object> params = super.getActionParams(entity);
		
		 params.put("opac", transparent);
		 params.put("zix", hierarchy);
		 // Joins four options into one value; with pty "a", title "b", an empty duration and
		 // category "c" it reads "pty=a&tt=b&dur=&ca=c".
		 String ctx="pty=" + pty + PROTOCOL_PARAM_AND + "tt="
					+ title + PROTOCOL_PARAM_AND + "dur="
					+ duration + PROTOCOL_PARAM_AND + "ca="
					+ category;
		 params.put("ctx", ctx);
		
		return params;
	}

	@Override
	public InterstitialEntity warpEntity(InterstitialEntity entity,
			JSONObject json) {
		
		String reqUrl = json.optString("ru", "");
		JSONObject ca = json.optJSONObject("ca");
		JSONObject rt = json.optJSONObject("rt");
		String sid = "";
		if(rt != null){
			sid = rt.optString("sid", "");
		}
		
		// A missing "td" still overwrites the entity's earlier value, with an empty string.
		entity.setTd(json.optString("td", ""));
		
		// Without "ca" the entity's earlier cache is left untouched; with it, updateCache replaces
		// the whole cache with this reply's keys.
		if (ca != null) {
			Munion.setCa(InterstitialEntity.class,
					CacheManager.mApplicationContext, ca.toString());
			Map<String, String> cache = new HashMap<String, String>();
			Iterator<String> iter = ca.keys();
			while (iter.hasNext()) {
				String k;
				try {
					k = iter.next();
					String v = ca.optString(k);
					cache.put(k, v);
				} catch (Exception e) {
				}
			}
			entity.updateCache(cache);
		}
		
		
		// Each entity gets its own map, with only this reply's keys.
		sizeMap = new HashMap<String, String>();
		// Every key of "rt" is copied, so "sid" also appears in the size map; without "rt" the map
		// stays empty and sid stays empty.
		if(rt != null){
			Iterator<String> sizeIter = rt.keys();
			while (sizeIter.hasNext()) {
				String k;
				try{
					k = sizeIter.next();
					String v = rt.optString(k);
					sizeMap.put(k, v);
					
					}catch (Exception e) {}
			}
		}
		
		entity.setSizeMap(sizeMap);
		entity.setRequestUrl(reqUrl);
		entity.setSid(sid);
		return entity;
	}

}
