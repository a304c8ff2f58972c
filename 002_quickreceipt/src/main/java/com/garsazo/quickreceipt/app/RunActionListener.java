/*
 * Forwards a button press to the owning password dialog's applyPasswordChange, so the logic stays
 * out of the listener.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener implements ActionListener {

	private PasswordDialog owner;

	RunActionListener(PasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.applyPasswordChange();
	}
}
