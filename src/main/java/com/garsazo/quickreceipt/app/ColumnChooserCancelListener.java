/*
 * Bound to the column chooser's cancel button; disposing leaves saveColumns uncalled, matching
 * ColumnChooserEscapeAction.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button: closes the dialog without saving.
 */
final class ColumnChooserCancelListener implements ActionListener {
	private ColumnChooserDialog dialog;

	ColumnChooserCancelListener(ColumnChooserDialog parent) {
		dialog = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
