/*
 * Wraps a failure that happens while building a Munion request, such as an unsupported encoding.
 */
package com.taobao.munion.exception;

public class MunionException extends Exception {
	public MunionException(Throwable cause) {
		super(cause);
	}
}
