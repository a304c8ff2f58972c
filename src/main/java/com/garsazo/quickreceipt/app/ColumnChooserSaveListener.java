/*
 * Routes the column chooser's save button to saveColumns; this listener itself never closes or
 * disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button. saveColumns decides whether the dialog closes.
 */
final class ColumnChooserSaveListener implements ActionListener {
	private ColumnChooserDialog dialog;

	ColumnChooserSaveListener(ColumnChooserDialog parent) {
		dialog = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.saveColumns();
	}
}
