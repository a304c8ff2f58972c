/*
 * Wraps a double quantity that can be cancelled; a cancelled quantity prints as an empty string
 * and sorts after all the others.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

public class Quantity implements Comparable {
	private double value;
	private boolean cancelled;
	
	public Quantity(double value) {
		this.cancelled = false;
		this.value = value;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	public final boolean isCancelled() {
		return cancelled;
	}
	
	public final Double getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		if (this.cancelled) return "";
		
		try {
			return ReceiptUtils.formatCurrency(value, false);
		} catch (NumberFormatException nfe) {
			return "";
		}
	}

	@Override
	public int compareTo(Object o) {
		// Comparing with anything other than a Quantity throws ClassCastException. Two cancelled
		// quantities compare equal; otherwise Double.compare orders by value, so 2.0 comes before
		// 3.5.
		if (!(o instanceof Quantity)) {
			throw new ClassCastException();
		}
		
		// cancelled quantities sort last
		if (this.cancelled) return ((Quantity)o).cancelled ? 0 : 1;
		if (((Quantity)o).cancelled) return -1;
		
		return Double.compare(this.value, ((Quantity)o).value);
	}
}
