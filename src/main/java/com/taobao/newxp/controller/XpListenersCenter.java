package com.taobao.newxp.controller;

/**
 * AlimmDataService calls these on the main thread.
 */
public class XpListenersCenter {
	public interface SDKRequestListener {
		enum READY_TYPE {
		}

		void onDataReady(READY_TYPE type);

		/** status: the HTTP status of the request, 0 when the server could not be reached. */
		void onComplete(int status);
	}
}
