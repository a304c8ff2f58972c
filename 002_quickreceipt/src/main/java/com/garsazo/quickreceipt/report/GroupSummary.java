/*
 * Keeps a running total for one group of line items. accumulate adds each item's quantity and
 * total under the object's lock and overwrites name, brand and spec with the latest item's values.
 * toXml writes the current state as one group element, escaping the three text fields.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class GroupSummary {

	private String itemName;
	private String brand;
	private String spec;
	private double quantity;
	private double total;
	
	public GroupSummary(String item) {
		this.itemName = "";
		this.brand = "";
		this.spec = "";
		this.quantity = 0.0;
		this.total = 0.0;
		this.itemName = item;
	}
	
	/**
	 * Quantity and total are summed. Name, brand and spec are replaced on every call, so the name
	 * given to the constructor survives only until the first item is added.
	 */
	public final synchronized void accumulate(LineItem item) {
		itemName = item.getName();
		brand = item.getBrand();
		spec = item.getSpec();
		quantity += item.getQuantity();
		total += item.getTotal();
	}
		
	public final String toXml() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("<group>");
		strBuf.append("<group_item>" + ReceiptUtils.escapeXml(itemName) + "</group_item>");
		strBuf.append("<group_brand>" + ReceiptUtils.escapeXml(brand) + "</group_brand>");
		strBuf.append("<group_spec>" + ReceiptUtils.escapeXml(spec) + "</group_spec>");
		strBuf.append("<group_qty>" + quantity + "</group_qty>");
		strBuf.append("<group_total>" + total + "</group_total>");
		strBuf.append("</group>");
		return strBuf.toString();
	}
	
}
