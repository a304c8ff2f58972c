package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Dispose the about dialog */
final class DisposeActionListener implements ActionListener {
	/** Reference to parent dialog */
	private AboutDialog dialog;

	/**
	 * Sole constructor
	 * @param dialog	The parent dialog
	 */
	DisposeActionListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	/* Dispose the parent dialog */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only the about dialog is closed. No other window or state is touched.
		dialog.dispose();
	}
}
