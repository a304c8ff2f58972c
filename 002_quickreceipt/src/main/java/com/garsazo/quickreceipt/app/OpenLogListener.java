/*
 * Closes the failure dialog and then the import dialog, and opens a log viewer on the import's log
 * file in a fresh frame; the dialog's fields stay readable after dispose.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenLogListener implements ActionListener {
	private ImportProgressListener progressListener;

	OpenLogListener(ImportProgressListener listener) {
		progressListener = listener;
	}

	public final void actionPerformed(ActionEvent e) {
		progressListener.dialog.errorDialog.dispose();
		progressListener.dialog.dispose();

		LogViewerDialog logDialog = new LogViewerDialog(new JFrame(), 
				progressListener.dialog.lang, 
				progressListener.dialog.importFile.getLogFile());

		logDialog.buildUi();
	}
}
