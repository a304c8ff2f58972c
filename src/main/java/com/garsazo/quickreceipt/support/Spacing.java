package com.garsazo.quickreceipt.support;

/**
 * Start counts of the unregistered version: past smallGap starts a licence check may fail at
 * random, past largeGap the program asks for a licence and quits.
 */
public final class Spacing {

	public static final int largeGap = 100;
	public static final int smallGap = 30;

	private Spacing() {
	}
}
