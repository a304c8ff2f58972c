/*
 * Save button handler for the PDF viewer dialog; all saving and closing happen in savePdfViewer.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PdfViewerSaveListener implements ActionListener {

	private PdfViewerDialog dialog;

	PdfViewerSaveListener(PdfViewerDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.savePdfViewer();
	}

}
