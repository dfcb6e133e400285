package com.taobao.munion.controller;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.taobao.munion.base.EntityWarpListener;
import com.taobao.munion.exception.MunionApiError;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.MunionEntity;

import org.json.JSONObject;

/**
 * Sends an ad type's requests to the Munion server through one request queue.
 */
public class MunionSSPApi<T extends MunionEntity, P extends MunionProvider<T>> {
	/**
	 * One queue for every instance and ad type, made and started on first use.
	 */
	private static RequestQueue queue;
	protected P provider;

	public MunionSSPApi(P provider) {
		this.provider = provider;
	}

	/** The reply, filled into entity, or the error reaches listener on the main thread. */
	public void requestAsync(final T entity, final MunionSyncListener<T> listener) {
		try {
			// The two-argument RequestQueue delivers replies and errors on the main thread.
			getQueue().add(provider.toRequest(entity, new EntityWarpListener() {
				@Override
				public void onResponse(JSONObject json) {
					response(entity, json, listener);
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					listener.onErrorResponse(new MunionApiError(error));
				}
			}));
		} catch (MunionException e) {
			// A request that cannot be built is reported at once, on the caller's thread.
			listener.onErrorResponse(new MunionApiError(e));
		}
	}

	/** Fills entity from a reply of the Munion server and hands it to listener. */
	public void response(T entity, JSONObject json, MunionSyncListener<T> listener) {
		// Also used for a reply that came another way, as in MunionEntityView.setResponse.
		listener.onResponse(provider.warpEntity(entity, json));
	}

	private static synchronized RequestQueue getQueue() {
		if (queue == null) {
			// NoCache: the queue keeps no replies, so every request goes to the server.
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		return queue;
	}
}
