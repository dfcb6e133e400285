/*
 * Facade over one InterstitialProvider: request hands the entity to requestAsync, and each display
 * setter forwards its value to the provider.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.controller.MunionSSPApi;
import com.taobao.munion.controller.MunionSyncListener;
import com.taobao.munion.controller.MunionSystem;
import com.taobao.munion.models.interstitial.InterstitialEntity;

public class InterstitialSystem extends
		MunionSSPApi<InterstitialEntity, InterstitialProvider> implements
		MunionSystem<InterstitialEntity> {

	
	public InterstitialSystem(
			InterstitialProvider provider) {
		super(provider);
		
	}

	@Override
	public void request(InterstitialEntity interstitialEntity,
			MunionSyncListener listener) {
		// The same listener is passed on unchanged, so it receives the result of the asynchronous
		// call.
		requestAsync(interstitialEntity, listener);
	}

	/**
	 * Options live on the shared provider, so a value set here applies to every later request it
	 * builds until it is set again.
	 */
	public void setTransparent(float transparent) {
		provider.setTransparent(transparent);
	}

	public void setHierarchy(int hierarchy) {
		provider.setHierarchy(hierarchy);
	}
	
	public void setPty(String pty) {
		provider.setPty(pty);

	}
	
	public void setTitle(String title) {
		provider.setTitle(title);
	}
	
	public void setDuration(String duration) {
		provider.setDuration(duration);
	}
	

	public void setCategory(String category) {
		provider.setCategory(category);
	}
}
