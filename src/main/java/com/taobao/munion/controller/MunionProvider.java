package com.taobao.munion.controller;

import com.taobao.munion.base.EntityWarpListener;
import com.taobao.munion.controller.net.MunionApiRequest;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.MunionEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Makes an ad type's request to the Munion server and fills its entity from the reply.
 */
public abstract class MunionProvider<T extends MunionEntity> {
	/**
	 * A MunionException thrown here reaches the listener as an error, without a request being
	 * sent.
	 */
	public abstract MunionApiRequest toRequest(T entity, EntityWarpListener listener) throws MunionException;

	/**
	 * Returns the entity that the listener receives.
	 */
	public abstract T warpEntity(T entity, JSONObject json);

	/** The request's address up to and including "?". */
	protected abstract String getBaseActionUrl();

	protected Map<String, Object> getActionParams(T entity) throws MunionException {
		// Subclasses add their parameters after slot_id; the LinkedHashMap keeps this order in the
		// address.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("slot_id", entity.getSlotId());
		return params;
	}

	/** The base address followed by the parameters, each value URL-encoded. */
	public String toActionUrl(T entity) throws MunionException {
		StringBuilder url = new StringBuilder(getBaseActionUrl());
		String separator = "";
		try {
			for (Map.Entry<String, Object> param : getActionParams(entity).entrySet()) {
				url.append(separator).append(param.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				separator = "&";
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on the platform, so this is reached only in theory.
			throw new MunionException(e);
		}
		return url.toString();
	}
}
