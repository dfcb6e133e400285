/*
 * Starts a request for an entity and reports its outcome to a listener.
 */
package com.taobao.munion.controller;

public interface MunionSystem<T> {
	void request(T entity, MunionSyncListener<T> listener);
}
