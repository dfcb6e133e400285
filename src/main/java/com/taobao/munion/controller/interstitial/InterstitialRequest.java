/*
 * Volley request for the interstitial settings call, whose parser turns the response body into a
 * JSONObject.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.base.EntityWarpListener;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.taobao.munion.controller.net.MunionApiRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialRequest extends MunionApiRequest {

	public InterstitialRequest(String url, EntityWarpListener listener) {
		super(url, listener);
	
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the body with the charset named in the response headers and builds the cache
			// entry from those headers; a bad charset or a body that is not a JSON object becomes
			// a ParseError response instead of a thrown exception.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}


}
