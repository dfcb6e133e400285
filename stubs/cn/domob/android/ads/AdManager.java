// Stand-in for the Domob ad SDK (cn.domob.android.ads): a plain replacement so the adapter runs; not the real SDK.
package cn.domob.android.ads;

public class AdManager {
	private AdManager() {
	}

	/** Why a load failed. */
	public enum ErrorCode {
		/** The placement id was null or "". */
		EMPTY_ID
	}
}
