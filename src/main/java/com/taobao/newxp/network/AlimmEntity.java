package com.taobao.newxp.network;

/**
 * The plug-in's own network's ad: its ration's netset is the Munion reply.
 */
public class AlimmEntity extends SDKEntity {
	/**
	 * A copy of the slot's ration, whose netset comes from the ad reply.
	 */
	public SDKEntity.Ration ration;
}
