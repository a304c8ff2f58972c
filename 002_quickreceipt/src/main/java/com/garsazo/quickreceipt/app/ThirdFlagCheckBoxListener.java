/*
 * Copies the checkbox's selected state into the owner's showCustomerEmail flag on every item
 * event. It reads the box itself, so the flag always follows the box's current state.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ThirdFlagCheckBoxListener implements ItemListener {
	ThirdFlagCheckBoxListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JCheckBox paramJCheckBox) {
		owner = paramReceiptDesignFrame;
		box = paramJCheckBox;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		if (box.isSelected()) {
			owner.showCustomerEmail = true;
			return;
		}
		owner.showCustomerEmail = false;
	}

	private ReceiptDesignFrame owner;
	private final JCheckBox box;
}
