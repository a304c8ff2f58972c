/*
 * Save-button listener for the column-choice dialog; a click runs saveColumns, which checks,
 * stores and applies the chosen columns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveColumnsListener implements ActionListener {
	private ViewColumnsDialog dialog;

	SaveColumnsListener(ViewColumnsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveColumns();
	}
}
