/*
 * Does nothing unless params holds "properties". A missing activity is only logged, and any
 * exception, including a wrong type under that key, is caught and logged.
 */
package com.telnenor.mobile.plugin.insert.service;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.telnenor.interstitial.MMUInterstitial;
import com.telnenor.util.L;
import com.telnenor.mobile.plugin.common.facade.AbstractInsetProvider;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;

import java.util.Map;

/**
 * Provider that builds an MMU interstitial from the InsertProperties passed in and hands it to
 * that properties' controller.
 */
public class InsertService extends AbstractInsetProvider {
	
	@Override
	public void insetView(ViewGroup viewGroup, Resources resources, Map<String, Object> params){
		try {
			if(params != null&& params.containsKey("properties")){
				InsertProperties properties = (InsertProperties) params.get("properties");
				if(properties.getActivity() != null){
					MMUInterstitial adsMogoInterstitial = new MMUInterstitial(properties.getActivity(),properties.getSlot_id(),properties);
					if(properties.getMMUInterstitialListener() != null){
						adsMogoInterstitial.setMMUInterstitialListener(properties.getMMUInterstitialListener());
					}
					// The controller gets the interstitial only after the optional listener is
					// attached; without an activity nothing is registered.
					properties.getController().setInstanceView(adsMogoInterstitial);
				}else{
					L.e("AdsMOGO SDK :", "activity is null");
				}
			}
		} catch (Exception e) {
			MMLog.e(e, "InsertService错误");
		}
	}

}
