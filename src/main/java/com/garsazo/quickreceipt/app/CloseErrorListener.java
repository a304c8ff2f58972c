/*
 * Close action of the import failure dialog: it disposes that dialog and then the import dialog
 * behind it, without opening the log.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseErrorListener implements ActionListener {

	private ImportProgressListener progressListener;

	CloseErrorListener(ImportProgressListener listener) {
		progressListener = listener;
	}

	public final void actionPerformed(ActionEvent e) {
		progressListener.dialog.errorDialog.dispose();
		progressListener.dialog.dispose();
	}
}
