package com.telnenor.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnenor.config.MMUConfigInterface;
import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.sdk.config.ExchangeConstants;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.util.MMULog;

/**
 * Interstitial interface, this class is used to show the app
 * Interstitial AD.
 */
public class MMUInterstitial implements MMUConfigInterface {

    public InsertProperties configCenter;
    MMUInterstitialCore mMUInterstitialCore;
    public boolean downloadIsShowDialog = false;
    /**
     * flag: ad info loading has finished
     */
    boolean getInfoFinishFlag = false;
    /**
     * handler for interstitial
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Interstitial Ad Listener
     * The user callback,
     * such as success/failure of the advertising request,
     * or click on the InterstitialAD view.
     * */
    private MMUInterstitialListener mMUInterstitialListener;

    /**
     * Construction
     *
     * @param interstitialActivity activity to show ad.
     * @param keyAdMogo            the key of ad space
     * */
    public MMUInterstitial(final Activity interstitialActivity,
                          final String keyAdMogo,
                          final InsertProperties insertProperties) {
        // configCenter and the listener must be set before init(), because init() reaches
        // isReadyLoadAd(), which reads both. A null insertProperties throws here.
        this.configCenter = insertProperties;
        this.mMUInterstitialListener = insertProperties.getMMUInterstitialListener();
        init(interstitialActivity, keyAdMogo);
    }

    /**
     * Is Interstitial Ad is waiting
     *
     * @return wait state
     */
    public boolean getSateIsWait() {
        // Without a core, the ad is reported as not waiting.
        return (mMUInterstitialCore != null) ?
                mMUInterstitialCore.isWait() : false;
    }

    /**
     * Interstitial Ad Refresh, only in manual refresh mode
     */
    public void refreshAd() {
        try {
            // A refresh happens only after init, only in manual-refresh mode, and only once the
            // previous rotation has ended. Otherwise it only logs. Exceptions are logged and never
            // rethrown.
            if (!getInfoFinishFlag) {
                MMLog.e(MMULog.ALIMM_TAG, "getInfoFinishFlag is false,call refreshAd fail");
            } else if (configCenter != null
                    && configCenter.isManualRefresh()) {
                if (mMUInterstitialCore != null && mMUInterstitialCore.isRotationEnd) {
                    mMUInterstitialCore.startRotation();
                } else {
                    MMLog.e(MMULog.ALIMM_TAG, "interstitial is requesting, call refreshAd fail");
                }
            } else {
                MMLog.e(MMULog.ALIMM_TAG, "interstitial is not ManualRefresh mode,call refreshAd fail");
            }
        } catch (Exception ex) {
            MMLog.e(MMULog.ALIMM_TAG, "interstitial refreshAd Exception:" + ex.getMessage());
        }
    }

    /**
     * Shows an interstitial AD view
     *
     */
    public void interstitialShow(final boolean isWait) {
        if (mMUInterstitialCore != null) {
            MMLog.d(MMULog.ALIMM_TAG, "InterstitialShow isWait" + isWait);
            mMUInterstitialCore.showInterstitialAD(isWait);
        }
    }

    /**
     * Interstitial cancel
     */
    public void interstitialCancel() {
        if (mMUInterstitialCore != null) {
            MMLog.d(MMULog.ALIMM_TAG, "InterstitialCancel");
            // The wait flag is cleared before the cancel is sent to the adapter.
            mMUInterstitialCore.setWait(false);
            mMUInterstitialCore.sendAdapterCancel();
        }
    }

    /**
     * Stops the ad rotation
     */
    public void interstitialMogoStop() {
        if (mMUInterstitialCore != null) {
            MMLog.d(MMULog.ALIMM_TAG, "interstitialMogoS");
            mMUInterstitialCore.stopRotation();
        }
    }

    /**
     * The interstitial AD is turned off
     */
    public void close() {
        closeMMUInterstitial();
    }

    /**
     * Listener trigger when the Backpress button pressed
     * used for clearing the Ad Cache and stop the advertising thread
     */
    public void onBackPressed() {
        // clear() only logs; the rotation is stopped through clearThread().
        MMUInterstitial.clear();
        this.clearThread();
    }

    @Override
    public void setBackGround(int color) {

    }

    @Override
    public void addMogoView(ViewGroup adViewFrame, RelativeLayout.LayoutParams lp) {

    }


    /**
     * Complete the initialization of SDK

     * @param interstitialActivity activity to show ad.
     * @param keyAdMogo            the key of ad space
     */
    protected void init(final Activity interstitialActivity,
                        final String keyAdMogo) {
        MMLog.i(MMULog.ALIMM_TAG, "Welcome to use MogoInterstitial SDK "
                + ExchangeConstants.sdk_version + "\nYour appId is "
                + keyAdMogo);
        MMLog.i(MMULog.ALIMM_TAG, "getInfo start");

        isReadyLoadAd();
    }

    /**
     *
     * @param mMUInterstitialListener the interstitial listener
     */
    public void setMMUInterstitialListener(
            final MMUInterstitialListener mMUInterstitialListener) {
        this.mMUInterstitialListener = mMUInterstitialListener;
    }

    /**
     *
     * @return the interstitial listener
     */
    public MMUInterstitialListener getMMUInterstitialListener() {
        return mMUInterstitialListener;
    }

    @Override
    public void isReadyLoadAd() {
        MMLog.i(MMULog.ALIMM_TAG, "getInfo finish");

        // This is set before the core exists; refreshAd() refuses to run until it is true.
        getInfoFinishFlag = true;

        // The core is created only once, so a repeated call reuses the same instance and its
        // state.
        if (mMUInterstitialCore == null) {
            mMUInterstitialCore = new MMUInterstitialCore(this);
        }

        try {
            // A null configCenter falls through to manual-refresh mode, and rotation is not
            // started.
            if (configCenter != null &&
                    !configCenter.isManualRefresh()) {
                MMLog.i(MMULog.ALIMM_TAG,
                        "Interstitial is not ManualRefresh mode \uff01");
                mMUInterstitialCore.startRotation();
            } else {
                mMUInterstitialCore.isManualRefresh = true;
                MMLog.i(MMULog.ALIMM_TAG,
                        "Interstitial is ManualRefresh mode \uff01");
            }
        } catch (Exception ex) {
            // If reading the mode throws, automatic rotation is started anyway.
            mMUInterstitialCore.startRotation();
        }

        // This runs synchronously inside the constructor, so a listener set later through
        // setMMUInterstitialListener never receives onInitFinish.
        if (mMUInterstitialListener != null) {
            mMUInterstitialListener.onInitFinish();
        }
    }


    /**
     * The interstitial AD is turned off
     */
    public void closeMMUInterstitial() {
        if (mMUInterstitialCore != null) {
            mMUInterstitialCore.closeInterstitialAD();
        }
    }

    @Override
    public MmuProperties getMMUConfigCenter() {
        return configCenter;
    }

    @Override
    public Handler getHandler() {
        // The handler is bound to the main looper, so work posted through it runs on the UI
        // thread.
        return handler;
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return downloadIsShowDialog;
    }

    @Override
    public void clearThread() {
        MMLog.d(MMULog.ALIMM_TAG, "Thread Is Cleaning");
        interstitialMogoStop();
    }

    public static void clear() {
        MMLog.i(MMULog.ALIMM_TAG, "cache Is Cleaning");
    }

}
