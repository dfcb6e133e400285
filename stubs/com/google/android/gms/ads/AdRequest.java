// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a plain replacement so the adapter runs; not the real SDK.
package com.google.android.gms.ads;

/** Carries nothing. */
public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
