package com.telnenor.interstitial;

import com.taobao.newxp.config.MMUConfigManager;
import com.taobao.newxp.network.SDKEntity;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.util.MMULog;

/**
 * Runs the rotation: gets the slot's configuration, tries its networks ("rations") in order
 * through their adapters and keeps the first that loads an ad.
 */
public class MMUInterstitialCore {
	/** Adapter class for each ration id, in com.telnenor.adapters.sdk. */
	private static final String[] ADAPTERS = { null, "TelnenorInterstitialAdapter",
			"AdwoInterstitialAdapter", "BaiduInterstitialAdapter", "DomobInterstitialAdapter",
			"GoogleServiceInterstitialAdMobAdapter", "SmartMADInterstitialAdapter" };

	private final MMUInterstitial mMUInterstitial;
	/**
	 * True while no rotation is running, and at the start.
	 */
	public boolean isRotationEnd = true;
	public boolean isManualRefresh = false;
	private boolean isWait = false;
	/** The adapter of the current ration; only its reports count. */
	MMUInterstitalAdapter adapter;
	/** The current adapter has an ad that is not shown yet. */
	private boolean isReady = false;
	private SDKEntity sdkEntity;
	private int rationIndex;
	/** Counts rotations; a configuration that arrives for an older one is dropped. */
	private int round = 0;

	public MMUInterstitialCore(MMUInterstitial mMUInterstitial) {
		this.mMUInterstitial = mMUInterstitial;
	}

	public boolean isWait() {
		return isWait;
	}

	public void setWait(boolean isWait) {
		this.isWait = isWait;
	}

	public void startRotation() {
		isRotationEnd = false;
		isReady = false;
		// Bumping round makes any configuration still pending for an earlier rotation be dropped.
		final int thisRound = ++round;
		// Fetching the configuration may use the network, so it runs off the main thread; the
		// result is posted to the main thread.
		new Thread() {
			@Override
			public void run() {
				final SDKEntity entity = MMUConfigManager.getInstance().getConfigData(
						mMUInterstitial.configCenter);
				mMUInterstitial.handler.post(new Runnable() {
					@Override
					public void run() {
						// stopRotation also bumps round, so a stopped rotation does not resume
						// here.
						if (thisRound == round) {
							sdkEntity = entity;
							// Starts at -1 so nextRation tries ration 0 first.
							rationIndex = -1;
							// This message is reported only when there is no configuration or no
							// ration at all.
							nextRation("no configuration for the slot");
						}
					}
				});
			}
		}.start();
	}

	/** Tries the next ration; with none left the rotation ends as failed with message. */
	private void nextRation(String message) {
		// Cleared first, so reports from the previous adapter no longer count.
		adapter = null;
		rationIndex++;
		// No configuration ends the rotation the same way as a list that has run out.
		if (sdkEntity == null || rationIndex >= sdkEntity.rations.size()) {
			isRotationEnd = true;
			MMLog.e(MMULog.ALIMM_TAG, "interstitial rotation failed: " + message);
			if (getListener() != null) {
				getListener().onInterstitialFailed(message);
			}
			return;
		}
		SDKEntity.Ration ration = sdkEntity.rations.get(rationIndex);
		try {
			// Ration id n picks ADAPTERS[n]. Id 0 names no class, and an id past the end throws;
			// both move on to the next ration. The class needs a public (MMUConfigInterface,
			// Ration) constructor.
			adapter = (MMUInterstitalAdapter) Class
					.forName("com.telnenor.adapters.sdk." + ADAPTERS[ration.id])
					.getConstructor(MMUConfigInterface.class, SDKEntity.Ration.class)
					.newInstance(mMUInterstitial, ration);
		} catch (Exception e) {
			// Adds one nested call for each ration without an adapter.
			nextRation("no adapter for ration " + ration.id);
			return;
		}
		// The round id is the rotation counter as text.
		adapter.setInterstitialCore(this, sdkEntity, String.valueOf(round));
		// adapter is already set, so a report made from inside handle counts.
		adapter.handle();
	}

	public void onAdapterResult(MMUInterstitalAdapter from, boolean success, String message) {
		if (from != adapter) {
			return;
		}
		// After the rotation ends, a success report changes nothing.
		if (isRotationEnd) {
			// The ad that was ready is lost, e.g. it failed to show.
			if (!success) {
				adapter = null;
				isReady = false;
				if (getListener() != null) {
					getListener().onInterstitialFailed(message);
				}
			}
		} else if (!success) {
			MMLog.e(MMULog.ALIMM_TAG, "ration " + from.getRation().id + " failed: " + message);
			nextRation(message);
		} else {
			// The first network that loads ends the rotation; later rations are not tried.
			isRotationEnd = true;
			isReady = true;
			if (getListener() != null) {
				getListener().onInterstitialReady();
			}
			if (isWait) {
				// A show requested before the ad loaded happens now.
				showInterstitialAD(true);
			}
		}
	}

	public void onAdapterShow(MMUInterstitalAdapter from) {
		if (from == adapter && getListener() != null) {
			getListener().onInterstitialShow();
		}
	}

	public void onAdapterClick(MMUInterstitalAdapter from) {
		if (from == adapter && getListener() != null) {
			getListener().onInterstitialClick();
		}
	}

	/** After a close, automatic mode loads the next ad. */
	public void onAdapterClose(MMUInterstitalAdapter from, boolean auto) {
		if (from != adapter) {
			return;
		}
		// Cleared before the listener runs, so the closed adapter's further reports are ignored.
		adapter = null;
		if (getListener() != null) {
			getListener().onInterstitialClose(auto);
		}
		// In manual mode the host starts the next load.
		if (!isManualRefresh) {
			startRotation();
		}
	}

	/** Shows the loaded ad; with none yet and isWait, shows it once it loads. */
	public void showInterstitialAD(boolean isWait) {
		if (isReady) {
			// Cleared before showing, so a second call does not show the same ad again.
			isReady = false;
			this.isWait = false;
			adapter.showInterstitialAd();
		} else {
			// Remembers whether to show on load; false cancels an earlier wait.
			this.isWait = isWait;
		}
	}

	public void sendAdapterCancel() {
		if (adapter != null) {
			adapter.sendAdapterCancel();
		}
	}

	public void closeInterstitialAD() {
		if (adapter != null) {
			adapter.closeInterstitialAD();
		}
	}

	public void stopRotation() {
		// Bumping round drops any configuration still pending.
		round++;
		isRotationEnd = true;
		isReady = false;
		if (adapter != null) {
			// The adapter finishes before it is forgotten, and its later reports are ignored.
			adapter.finish();
			adapter = null;
		}
	}

	private MMUInterstitialListener getListener() {
		return mMUInterstitial.getMMUInterstitialListener();
	}
}
