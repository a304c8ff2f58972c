package com.garsazo.quickreceipt.model;

/**
 * Key with an optional display label. This class also implements the Comparable interface, and overrides
 * toString(), so the label is shown when one is set.
 * 
 */
public class OrderKey implements Comparable {

	private long number;
	private String label;
	
	// by default, the label is not used
	private boolean hasLabel = false;
	
	public OrderKey(long number) {
		this.number = number;
	}
	
	final public void setLabel(String label) {
		this.label = label;
		// Once set, hasLabel stays true, even when label is null, in which case toString returns
		// null.
		this.hasLabel = true;
	}

	@Override
	public String toString() {
		if (hasLabel) {
			return label;
		}
		return "" + number;
	}

	/**
	 * Keys without a label sort before labelled ones. Two labelled keys compare by label text. Two
	 * unlabelled keys compare by number.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof OrderKey)) {
			// Any non-OrderKey argument, including null, throws ClassCastException.
			throw new ClassCastException();
		}
		if (hasLabel && ((OrderKey)o).hasLabel) {
			return toString().compareTo(((OrderKey)o).toString());
		} else if (hasLabel) {
			return 1;
		} else if (((OrderKey)o).hasLabel) {
			return -1;
		} else {
			return (int) (number - ((OrderKey)o).number);
		}
	}
}
