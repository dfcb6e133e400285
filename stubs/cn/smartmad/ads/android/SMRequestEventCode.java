// Stand-in for the SmartMAD ad SDK (cn.smartmad.ads.android): a plain replacement so the adapter runs; not the real SDK.
package cn.smartmad.ads.android;

/** Why a request failed. */
public enum SMRequestEventCode {
	/** The ad space id was null or "". */
	EMPTY_ID
}
