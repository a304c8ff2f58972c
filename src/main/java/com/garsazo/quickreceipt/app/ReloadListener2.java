/*
 * Reload button handler for ModifiedConfirmDialog; reopening the document and closing happen in
 * reloadDocument.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener2 implements ActionListener {
	private ModifiedConfirmDialog dialog;

	ReloadListener2(ModifiedConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.reloadDocument();
	}
}
