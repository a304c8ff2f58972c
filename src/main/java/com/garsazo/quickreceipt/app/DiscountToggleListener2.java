/*
 * Keeps document2's show-total-quantity flag and the field's look in step with the packing-list
 * check box, then refreshes the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Total quantity check box of the packing-list editor (the packing twin of FirstRuleToggleListener)
 */
final class DiscountToggleListener2 implements ActionListener {
	private DocumentFrameBuilder2 owner;

	DiscountToggleListener2(DocumentFrameBuilder2 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!owner.frame.totalQtyCheckBox.isSelected()) {
			// Unticking blanks the text but leaves the stored total quantity; ticking sets only
			// the background, not the text.
			owner.frame.totalQtyField.setText("");
			owner.frame.totalQtyField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.document2.setShowTotalQty(false);
		} else {
			owner.frame.document2.setShowTotalQty(true);
			owner.frame.totalQtyField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
		}
		owner.frame.refresh();
	}
}
