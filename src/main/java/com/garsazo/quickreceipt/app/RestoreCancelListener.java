/*
 * Cancel button listener for the restore dialog that sets fileValid to false before disposing, so
 * the flag reads false once the dialog has closed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreCancelListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.fileValid = false;
		this.dialog.dispose();
	}

	private RestoreDialog dialog;

	RestoreCancelListener(RestoreDialog dialog) {
		this.dialog = dialog;
	}
}
