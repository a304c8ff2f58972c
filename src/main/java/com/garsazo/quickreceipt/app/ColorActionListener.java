/*
 * On each action, sets the color of the parent account dialog's account to the fixed string
 * "-yellow".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorActionListener implements ActionListener {
	private AccountDialog parent;

	ColorActionListener(AccountDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.parent.account.setColor("-yellow");
	}
}
