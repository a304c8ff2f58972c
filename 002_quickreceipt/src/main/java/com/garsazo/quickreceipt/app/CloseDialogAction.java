/*
 * Escape-key action for the viewer settings dialog, bound in its root pane; it disposes the dialog
 * and saves nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction {

	private PdfViewerSettingsDialog dialog;

	CloseDialogAction(PdfViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
