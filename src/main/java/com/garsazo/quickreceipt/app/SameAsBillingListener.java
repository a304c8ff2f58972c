/*
 * Reacts to the same-as-billing check box: checking it blanks the three shipping fields and makes
 * them read-only; unchecking makes them editable again but does not restore the cleared text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SameAsBillingListener implements ItemListener {
	private CustomerDialog dialog;

	SameAsBillingListener(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// save copies the billing lines into shipping while the box is checked, so the blank
		// fields here do not end up stored.
		if (this.dialog.sameAsBillingBox.isSelected()) {
			this.dialog.shippingAddressField1.setText("");
			this.dialog.shippingAddressField2.setText("");
			this.dialog.shippingAddressField3.setText("");
			this.dialog.shippingAddressField1.setEditable(false);
			this.dialog.shippingAddressField2.setEditable(false);
			this.dialog.shippingAddressField3.setEditable(false);
		} else {
			this.dialog.shippingAddressField1.setEditable(true);
			this.dialog.shippingAddressField2.setEditable(true);
			this.dialog.shippingAddressField3.setEditable(true);
		}

	}
}
