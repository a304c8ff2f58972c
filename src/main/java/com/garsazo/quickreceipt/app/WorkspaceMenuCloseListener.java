/*
 * Forwards the click to applyPasswordChange on the PasswordChangeDialog it holds; nothing in this
 * class closes a workspace or a menu.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WorkspaceMenuCloseListener implements ActionListener {

	private PasswordChangeDialog menu;

	WorkspaceMenuCloseListener(PasswordChangeDialog v) {
		menu = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		menu.applyPasswordChange();

	}
}
