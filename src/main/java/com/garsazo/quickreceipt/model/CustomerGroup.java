/*
 * Accumulates sales figures for one customer group, identified by a key of customer id and bill-to
 * name joined with ":_:_:". The constructor splits that key into an id and a display name. Each
 * accumulate call builds the key of a receipt or invoice and, on a match, counts the document and
 * adds its amounts and date. toXml writes the running figures. accumulate is synchronized, so
 * concurrent calls do not lose updates.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.sql.Timestamp;

/** Group by Customer
 *
 */

public final class CustomerGroup {
	// The key is the grouping object, e.g. customerId:_:_:billTo
	private String groupCustomerId = "";
	private String key = "";
	private String customerName = "";
	private long number = 0;
	private double qty = 0.0, total = 0.0;
	/**
	 * Starts at the epoch, so the first matched document's date replaces it.
	 */
	private Timestamp lastSales = new Timestamp(0);
	
	
	public CustomerGroup(String key) {
		this.key = key;
		
		String[] toks = key.split(":_:_:", -1);
		
		// indexOf > 0 requires a non-empty id before the separator. Example: "C01:_:_:Acme" gives
		// id "C01" and name "Acme"; ":_:_:Acme" has index 0, so the id stays empty and the whole
		// key becomes the name.
		if(key.indexOf(":_:_:") > 0) {
			this.groupCustomerId = toks[0];
			this.customerName = toks[1];
		}
		else {
			this.groupCustomerId = "";
			this.customerName = key;
		}
	}
	
	public final synchronized boolean accumulate(Document2 receipt) {
		// Built the same way as the constructor's key, with billTo trimmed, and compared ignoring
		// case.
		String matchingKey = receipt.customer.getCustomerId() + ":_:_:" + receipt.customer.getBillTo().trim();
		
		if(matchingKey.equalsIgnoreCase(this.key)) {
			this.number++;
			this.qty += receipt.getTotal();
			this.total += receipt.getExtraAmount();
			
			if(receipt.date.after(this.lastSales)) this.lastSales = receipt.date;
			
			return true;
		}
		else return false;
	}
	
	public final synchronized boolean accumulate(Invoice invoice) {
		String matchingKey = invoice.customer.getCustomerId() + ":_:_:" + invoice.customer.getBillTo().trim();
		
		if(matchingKey.equalsIgnoreCase(this.key)) {
			this.number++;
			this.qty += invoice.getTotal();
			this.total += invoice.getGrandTotal();
			
			if(invoice.date.after(this.lastSales)) this.lastSales = invoice.date;
			
			return true;
		}
		else return false;
	}
	
	public final String toXml() {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("<group>");
    	sb.append("<group_customer_id>" + ReceiptUtils.escapeXml(this.groupCustomerId) + "</group_customer_id>");
    	
    	// Handles names that still hold the separator: ":_:_:" alone writes an empty element, and
    	// ":_:_:Acme" splits into "" and "Acme", so Acme is written.
    	if(this.customerName.equals(":_:_:")) sb.append("<group_customer></group_customer>");
    	else if(this.customerName.indexOf(":_:_:") >= 0) {
    		String[] toks = this.customerName.split(":_:_:");
    		sb.append("<group_customer>" + ReceiptUtils.escapeXml(toks[1]) + "</group_customer>");
    	}
    	else {
    		sb.append("<group_customer>" + ReceiptUtils.escapeXml(this.customerName) + "</group_customer>");
    	}
    	
    	sb.append("<group_number>" + this.number + "</group_number>");
    	sb.append("<group_qty>" + this.qty + "</group_qty>");
    	sb.append("<group_total>" + this.total + "</group_total>");
    	sb.append("<group_last_sales>" + this.lastSales + "</group_last_sales>");
    	sb.append("</group>");
    	
    	return sb.toString();
	}

}
