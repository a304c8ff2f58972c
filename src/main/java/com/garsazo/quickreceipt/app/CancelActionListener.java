/*
 * Closes the backup dialog without confirming: it clears confirmed before disposing, so
 * isConfirmed reports false afterwards.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private BackupDialog dialog;

	CancelActionListener(BackupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = false;
		dialog.dispose();
	}

}
