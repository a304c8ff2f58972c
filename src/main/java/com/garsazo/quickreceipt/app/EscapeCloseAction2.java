/*
 * Bound to Escape in the PDF viewer dialog's root pane; disposes the dialog without saving
 * anything.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction2 extends AbstractAction {

	private PdfViewerDialog dialog;

	EscapeCloseAction2(PdfViewerDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
