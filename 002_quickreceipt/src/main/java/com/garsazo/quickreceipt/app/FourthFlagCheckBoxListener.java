/*
 * Copies the checkbox's selected state into the owner's showCustomerBillingVat flag on every item
 * event. It reads the box itself, so the flag always follows the box's current state.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FourthFlagCheckBoxListener implements ItemListener {
	FourthFlagCheckBoxListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JCheckBox paramJCheckBox) {
		owner = paramReceiptDesignFrame;
		box = paramJCheckBox;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		if (box.isSelected()) {
			owner.showCustomerBillingVat = true;
			return;
		}
		owner.showCustomerBillingVat = false;
	}

	private ReceiptDesignFrame owner;
	private final JCheckBox box;
}
