/*
 * Holds the fields parsed from one interstitial reply: request URL, sid, td, a cache map and a
 * size map.
 */
package com.taobao.munion.models.interstitial;

import com.taobao.munion.models.MunionEntity;

import java.util.HashMap;
import java.util.Map;

public class InterstitialEntity extends MunionEntity {

	private String requestUrl;
	private String sid;
	private String td;

	private Map<String, String> cache = new HashMap<String, String>();
	private Map<String, String> sizeMap = new HashMap<String, String>();
	
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * Clears before copying, so passing null leaves the cache empty rather than unchanged.
	 */
	public void updateCache(Map<String, String> c) {
		cache.clear();
		if (c != null) {
			cache.putAll(c);
		}
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Returns the live map, so changes made by callers show up in the entity.
	 */
	public Map<String, String> getCache() {
		return cache;
	}

	public void setSizeMap(Map<String, String> sizeMap) {
		// Keeps the given map itself, not a copy; warpEntity passes a new map on each call.
		this.sizeMap = sizeMap;
	}
	
	
	public Map<String, String> getSizeMap() {
		return sizeMap;
	}

	/**获取td字段
	 * @return
	 */
	public String getTd() {
		return td;
	}

	/**
	 * 设置td字段
	 * @param td
	 */
	public void setTd(String td) {
		this.td = td;
	}

	
	/**获取sid字段
	 * @return
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * 设置sid字段
	 * @param sid
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	
}
