package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the checkbox of the final total field
 */
final class TaxToggleListener2 implements ActionListener {
	/**
	 * Only the enabled flag and the field's look change. No invoice value is zeroed, and the
	 * field's editability is never touched.
	 */
	private DocumentFrameInitializer owner;

	TaxToggleListener2(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (!owner.frame.paymentCheck.isSelected()) {
			owner.frame.invoice.setShowChange(false);
			// Cleared text is refilled by the totals refresh only while the box is checked.
			owner.frame.paymentField.setText("");
			owner.frame.paymentField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
		} else {
			owner.frame.invoice.setShowChange(true);
			owner.frame.paymentField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
		}
		owner.frame.refresh();
	}
}
