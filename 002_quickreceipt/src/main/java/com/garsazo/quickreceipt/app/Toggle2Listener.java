/*
 * Applies the second toggle check box to the receipt and its text field, then refreshes the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class Toggle2Listener implements ActionListener {

	Toggle2Listener(ReceiptStep obj) {
		owner = obj;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Clearing the box empties the field, sets the disabled background and turns the toggle
		// off. Checking it only turns the toggle on and recolors the field.
		if(owner.frame.toggle2Box.isSelected()==false) {
			owner.frame.toggle2Field.setText("");
			owner.frame.toggle2Field.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.receipt.setToggle2(false);
		} else {
			owner.frame.receipt.setToggle2(true);
			owner.frame.toggle2Field.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
		}
		owner.frame.refresh();
	}

	private ReceiptStep owner;
}
