package com.taobao.munion.models;

/** An ad of the Munion server, for one slot. */
public class MunionEntity {
	/**
	 * Null until setSlotId; requests send it as slot_id.
	 */
	private String slotId;

	public String getSlotId() {
		return slotId;
	}

	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}
}
