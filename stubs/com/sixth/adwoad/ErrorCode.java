// Stand-in for the Adwo ad SDK (com.sixth.adwoad): a plain replacement so the adapter runs; not the real SDK.
package com.sixth.adwoad;

/** Why a load failed. */
public class ErrorCode {
	private final String errorString;

	ErrorCode(String errorString) {
		this.errorString = errorString;
	}

	public String getErrorString() {
		return errorString;
	}
}
