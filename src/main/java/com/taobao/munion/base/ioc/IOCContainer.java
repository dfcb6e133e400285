package com.taobao.munion.base.ioc;

import java.util.HashMap;
import java.util.Map;

/** Named objects shared by the Munion views. */
public class IOCContainer {
	private final Map<String, Object> beans = new HashMap<String, Object>();

	/**
	 * A second bean under the same name replaces the first; getBean gives null for an unknown
	 * name.
	 */
	public void putBean(String name, Object bean) {
		beans.put(name, bean);
	}

	public Object getBean(String name) {
		return beans.get(name);
	}
}
