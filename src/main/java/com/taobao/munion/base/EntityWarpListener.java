package com.taobao.munion.base;

import com.android.volley.Response;

import org.json.JSONObject;

/** Receives a Munion request's reply, or its error. */
public interface EntityWarpListener extends Response.Listener<JSONObject>, Response.ErrorListener {
}
