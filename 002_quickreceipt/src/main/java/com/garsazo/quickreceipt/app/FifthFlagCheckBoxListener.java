/*
 * Copies the checkbox's selected state into the owner's showCustomerRemarks flag on every item
 * event. It reads the box itself rather than the event, so the flag follows the box's current
 * state.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FifthFlagCheckBoxListener implements ItemListener {
	FifthFlagCheckBoxListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JCheckBox paramJCheckBox) {
		owner = paramReceiptDesignFrame;
		box = paramJCheckBox;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		if (box.isSelected()) {
			owner.showCustomerRemarks = true;
			return;
		}
		owner.showCustomerRemarks = false;
	}

	private ReceiptDesignFrame owner;
	private final JCheckBox box;
}
