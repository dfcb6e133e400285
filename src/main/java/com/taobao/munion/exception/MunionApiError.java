package com.taobao.munion.exception;

/** A Munion request that failed. */
public class MunionApiError extends Exception {
	/**
	 * Wraps either a VolleyError or a MunionException.
	 */
	public MunionApiError(Throwable cause) {
		super(cause);
	}
}
