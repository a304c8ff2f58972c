/*
 * Save button handler; all validation, storage and closing happen in the customer dialog's save
 * method.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {
	private CustomerDialog dialog;

	SaveListener(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.save();
	}
}
