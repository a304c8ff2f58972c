/*
 * Closes the import dialog and sets its retry flag, so ImportDialog.getRetry reports true; both
 * buttons of the success dialog use it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetryListener implements ActionListener {

	private ImportProgressListener progressListener;

	RetryListener(ImportProgressListener listener) {
		progressListener = listener;
	}

	public final void actionPerformed(ActionEvent e) {
		progressListener.dialog.dispose();
		progressListener.dialog.retry = true;
	}
}
