// Stand-in for the host SDK's constants (com.telnenor.mobile.sdk.config).
package com.telnenor.mobile.sdk.config;

public class ExchangeConstants {
	public static final String sdk_version = "stand-in";
}
