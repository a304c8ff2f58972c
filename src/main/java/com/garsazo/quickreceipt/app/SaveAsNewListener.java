/*
 * Save-as-new button handler for ModifiedConfirmDialog; saving a copy and closing happen in
 * saveAsNewDocument.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAsNewListener implements ActionListener {
	private ModifiedConfirmDialog dialog;

	SaveAsNewListener(ModifiedConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.saveAsNewDocument();
	}
}
