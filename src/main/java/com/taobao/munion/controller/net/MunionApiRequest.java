/*
 * Subclasses parse the server's reply; the parsed JSON then goes to the listener's onResponse.
 */
package com.taobao.munion.controller.net;

import com.android.volley.Request;
import com.taobao.munion.base.EntityWarpListener;

import org.json.JSONObject;

/** A GET to the Munion server whose reply is JSON. */
public abstract class MunionApiRequest extends Request<JSONObject> {
	private final EntityWarpListener listener;

	public MunionApiRequest(String url, EntityWarpListener listener) {
		// Volley hands failures to the listener as its error listener, so this class only handles
		// the success path.
		super(Method.GET, url, listener);
		this.listener = listener;
	}

	/**
	 * Volley calls this with the parsed reply through the queue's delivery.
	 */
	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
