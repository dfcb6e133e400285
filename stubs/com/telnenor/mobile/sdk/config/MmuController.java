// Stand-in for the host SDK's controller (com.telnenor.mobile.sdk.config): only its click callback.
package com.telnenor.mobile.sdk.config;

public class MmuController {
	public interface ClickCallBackListener {
		void onClick();
	}
}
