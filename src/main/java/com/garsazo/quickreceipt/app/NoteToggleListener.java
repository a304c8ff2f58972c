/*
 * Links ruleCheck8 to the receipt's change display and to ruleField9's look; no stored amount is
 * altered, and the frame is refreshed either way.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the checkbox of the final total field
 */
final class NoteToggleListener implements ActionListener {
	private DocumentFrameBuilder owner;

	NoteToggleListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (!owner.frame.ruleCheck8.isSelected()) {
			owner.frame.receipt.setShowChange(false);
			// RefreshTotalsRunnable refills ruleField9 only while ruleCheck8 is selected, so the
			// cleared text stays empty.
			owner.frame.ruleField9.setText("");
			owner.frame.ruleField9.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
		} else {
			owner.frame.receipt.setShowChange(true);
			owner.frame.ruleField9.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
		}
		owner.frame.refresh();
	}
}
