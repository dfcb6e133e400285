package com.taobao.munion.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taobao.munion.Munion;
import com.taobao.munion.base.caches.CacheManager;
import com.taobao.munion.base.ioc.IOCContainer;
import com.taobao.munion.controller.MunionSyncListener;
import com.taobao.munion.controller.interstitial.InterstitialSystem;
import com.taobao.munion.exception.MunionApiError;
import com.taobao.munion.models.MunionEntity;
import com.taobao.munion.models.interstitial.InterstitialEntity;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view that shows one Munion ad: setMunionId requests it, setResponse takes a reply that came
 * with the mediation's ad.
 */
public abstract class MunionEntityView extends RelativeLayout {
	/**
	 * Set by munionInit; setResponse needs it.
	 */
	protected IOCContainer container;
	protected MunionEntity entity;
	private String td;
	private String nWid;
	private String roundid;
	private SDKEntity sdkEntity;

	public MunionEntityView(Context context) {
		super(context);
	}

	public MunionEntityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MunionEntityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void munionInit() {
		// Each view gets its own container and beans.
		container = Munion.init(getContext().getApplicationContext());
	}

	/** Makes a new entity for the slot, then loads it through onViewLoad. */
	public void setMunionId(String slotId, Class<? extends MunionEntity> type) {
		try {
			// type needs an accessible no-argument constructor. A failure is rethrown with its
			// cause.
			entity = type.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		// The slot is set before onViewLoad so the subclass sees it.
		entity.setSlotId(slotId);
		onViewLoad();
	}

	protected abstract void onViewLoad();

	/**
	 * Takes the Munion reply that came with the mediation's ad (netset), parsed as a reply to the
	 * view's own request, and hands the entity to onResponse; h5cache lets the ad's pages be cached.
	 */
	@SuppressWarnings("unchecked")
	public void setResponse(String netset, boolean h5cache) {
		// A static flag, so it applies to the next script of every view.
		CacheManager.h5Cache = h5cache;
		InterstitialEntity interstitialEntity = new InterstitialEntity();
		// setSdkEntity and munionInit must come first. Otherwise this throws a
		// NullPointerException.
		interstitialEntity.setSlotId(sdkEntity.slot_id);
		// Always an InterstitialEntity, whatever type setMunionId was given.
		entity = interstitialEntity;
		// The subclass must implement MunionSyncListener<InterstitialEntity>, or this cast fails.
		MunionSyncListener<InterstitialEntity> listener = (MunionSyncListener<InterstitialEntity>) this;
		try {
			((InterstitialSystem) container.getBean("interstitialSystem")).response(interstitialEntity,
					new JSONObject(netset), listener);
		} catch (JSONException e) {
			// A netset that is not JSON is reported through the same listener, on the calling
			// thread.
			listener.onErrorResponse(new MunionApiError(e));
		}
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public void setNWid(String nWid) {
		this.nWid = nWid;
	}

	public void setRoundid(String roundid) {
		this.roundid = roundid;
	}

	public void setSdkEntity(SDKEntity sdkEntity) {
		this.sdkEntity = sdkEntity;
	}
}
