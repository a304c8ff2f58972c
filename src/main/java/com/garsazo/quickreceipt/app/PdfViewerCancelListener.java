/*
 * Closes the PDF viewer dialog with nothing saved. It handles both the Cancel button and the
 * non-Windows OK button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PdfViewerCancelListener implements ActionListener {

	private PdfViewerDialog dialog;

	PdfViewerCancelListener(PdfViewerDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
