/*
 * Clears the dialog's retry flag and then disposes the dialog, so the flag is already false when
 * the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ImportEscapeAction extends AbstractAction {

    ImportEscapeAction(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.retry = false;
		dialog.dispose();
	}

	private ImportDialog dialog;
}
