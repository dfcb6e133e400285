/*
 * Sets up an interstitial ad plugin and serves asset images to it. initPlugin takes
 * InsertProperties from the map, builds an MMUInterstitial for its activity and slot, gives it to
 * the controller, and keeps the Resources statically for getImageFromAssetsFile.
 */
package com.telnenor.mobile.plugin.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnenor.interstitial.MMUInterstitial;
import com.telnenor.mobile.plugin.framework.IPluginService;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.util.MMULog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class InsertPluginService implements IPluginService {
    /**
     * Null until initPlugin succeeds; shared by all instances.
     */
    private static Resources resouse;

    @Override
	public boolean initPlugin(Context context, Resources r, ClassLoader ca, Map<String, Object> map) {
        try{
            // A missing "properties" entry or null resources returns false; any exception, such as
            // a failed cast, does too.
            if(map !=null && map.containsKey("properties") && r!=null){
                MMULog.I(MMLog.PROCESS_TAG + "Welcome req Insert Ads plugin ");
                InsertProperties properties = (InsertProperties) map.get("properties");
                if(properties.getActivity() != null) {
                    MMUInterstitial mmiInterstitial = new MMUInterstitial(properties.getActivity(), properties.getSlot_id(), properties);
                    if(properties.getMMUInterstitialListener() != null)mmiInterstitial.setMMUInterstitialListener(properties.getMMUInterstitialListener());
                    properties.getController().setInstanceView(mmiInterstitial);
                } else {
                    MMLog.e(MMULog.ALIMM_TAG,"activity is null");
                }
                // Reached even when the activity is null, so true does not mean an interstitial
                // exists.
                resouse = r;
                return true;
            }

        }catch (Exception e){
            MMLog.e(e,"InsertService错误");
        }
        return false;
    }

    public static Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        // Throws if initPlugin never succeeded; a missing or unreadable asset returns null.
        AssetManager am = resouse.getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }
}
