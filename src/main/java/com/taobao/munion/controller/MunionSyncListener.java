/*
 * Receives a Munion request's filled entity, or the error that ended it.
 */
package com.taobao.munion.controller;

import com.taobao.munion.exception.MunionApiError;

public interface MunionSyncListener<T> {
	void onResponse(T response);

	void onErrorResponse(MunionApiError error);
}
