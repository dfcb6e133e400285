package com.taobao.newxp.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot's configuration from the mediation server: the networks ("rations") to try, in order.
 */
public class SDKEntity {
	public String slot_id;
	public boolean h5Cache;
	/**
	 * Never null; empty when the configuration lists no networks.
	 */
	public List<Ration> rations = new ArrayList<Ration>();

	public boolean isH5Cache() {
		return h5Cache;
	}

	/** One network of the slot: its id in the mediation's table and its keys as JSON text. */
	public static class Ration {
		public int id;
		public String netset;
	}
}
