// Stand-in for the host SDK's video ad description (com.telnenor.mobile.sdk.config).
package com.telnenor.mobile.sdk.config;

public class AdBaseInfo {
	private final String id;
	private final String v_title;
	private final String v_dur;
	private final String v_cat;

	public AdBaseInfo(String id, String v_title, String v_dur, String v_cat) {
		this.id = id;
		this.v_title = v_title;
		this.v_dur = v_dur;
		this.v_cat = v_cat;
	}

	public String getId() {
		return id;
	}

	public String getV_title() {
		return v_title;
	}

	public String getV_dur() {
		return v_dur;
	}

	public String getV_cat() {
		return v_cat;
	}
}
