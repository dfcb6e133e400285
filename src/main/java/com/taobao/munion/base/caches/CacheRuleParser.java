/*
 * Keeps one process-wide map of cache rules, shared through a single static instance and guarded
 * by its lock.
 */
package com.taobao.munion.base.caches;

import java.util.HashMap;
import java.util.Map;

/** The cache rules from the Munion server's replies. */
public class CacheRuleParser {
	private static final CacheRuleParser instance = new CacheRuleParser();
	private final Map<String, String> cacheList = new HashMap<String, String>();

	public static CacheRuleParser getInstance() {
		return instance;
	}

	/**
	 * Clears the map first, so keys missing from the new map do not survive from the last one.
	 */
	public synchronized void setCacheList(Map<String, String> cacheList) {
		this.cacheList.clear();
		this.cacheList.putAll(cacheList);
	}
}
