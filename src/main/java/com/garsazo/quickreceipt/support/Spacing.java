package com.garsazo.quickreceipt.support;

/**
 * Save and print counts of the unregistered version (AppHelpers.verifyLicense): from smallGap on a
 * save or print may show the order prompt at random, past largeGap the program asks for a licence and quits.
 */
public final class Spacing {

	public static final int largeGap = 100;
	public static final int smallGap = 30;

	private Spacing() {
	}
}
