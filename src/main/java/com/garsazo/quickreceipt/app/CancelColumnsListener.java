/*
 * Button listener that closes the column-choice dialog by disposing it, so nothing chosen there is
 * saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelColumnsListener implements ActionListener {
	private ViewColumnsDialog dialog;

	CancelColumnsListener(ViewColumnsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
