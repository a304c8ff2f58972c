/*
 * Ties ruleCheck4 to the services value and ruleField4: checking shows services and unlocks the
 * field on a white background, while unchecking zeroes services, clears and greys the field and
 * locks it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Makes the custom value field editable while its checkbox is selected
 */
final class ToggleFieldEditableListener implements ActionListener {
	private DocumentFrameBuilder owner;

	ToggleFieldEditableListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (!owner.frame.ruleCheck4.isSelected()) {
			owner.frame.receipt.setShowServices(false);
			owner.frame.ruleField4.setText("");
			owner.frame.receipt.setServices(0.0);
			owner.frame.ruleField4.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.ruleField4.setEditable(false);
		} else {
			owner.frame.receipt.setShowServices(true);
			owner.frame.ruleField4.setBackground(Color.WHITE);
			// Services keeps its current value until an entry is parsed; DoubleFieldVerifier
			// stores such entries through setServices.
			owner.frame.ruleField4.setEditable(true);
		}
		owner.frame.refresh();
	}
}
