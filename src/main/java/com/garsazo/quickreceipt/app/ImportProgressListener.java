/*
 * Timer action that ImportDialog polls once a second: it copies the importer's count to the
 * progress bar and, when the import is finished, stops the timer, beeps, and shows either a
 * success dialog whose buttons both retry or a failure dialog naming the log file.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.support.ImageLoader;

final class ImportProgressListener implements ActionListener {
	final ImportDialog dialog;

	ImportProgressListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// The bar's maximum is the row count, so the bar shows rows done out of rows in total.
		dialog.progressBar.setValue(dialog.importFile.getImportedCount());

		if(dialog.importFile.isFinished()) {
			Toolkit.getDefaultToolkit().beep();
			// Stopping the timer first keeps the result dialog from being opened again on the next
			// tick.
			dialog.pollTimer.stop();
			dialog.setCursor(null);
			final RetryListener retryListener = new RetryListener(this);
			if(!dialog.importFile.isFailed()) {
				String message = dialog.lang.getString("importFrame.success");
				OptionDialog fDialog = new OptionDialog(dialog.parentFrame,
						message, dialog.lang.getString("importFrame.import"),
						dialog.lang.getString("button.ok"), dialog.lang.getString("importFrame.viewLog"),
						ImageLoader.loadIcon("images/ok16.png"),
						ImageLoader.loadIcon("images/viewLog16.png"),
						retryListener, retryListener);
				int result = fDialog.show();
				// 1: the user chose to view the log
				if (result == 1) {
					((MainFrame) dialog.parentFrame).customerView.refresh();
					// Requires parentFrame to be a MainFrame; the customer list is refreshed
					// before the log opens.
					LogViewerDialog logDialog;
					logDialog = new LogViewerDialog(new JFrame(), dialog.lang, dialog.importFile.getLogFile());

					logDialog.buildDialog();
				}
			}
			else {
				CloseErrorListener closeErrorListener = new CloseErrorListener(this);
				ImportDialogOpener openLogListener = new ImportDialogOpener(this);
				dialog.errorDialog = new FailureDialog(dialog.parentFrame, dialog.lang,
						dialog.lang.getString("importFrame.failure"),
						dialog.lang.getString("importFrame.logFileMesg1") + dialog.importFile.getLogFile().getAbsolutePath() + dialog.lang.getString("importFrame.logFileMesg2"),
						"importCustomer-v3.xls",
						closeErrorListener, openLogListener);
				dialog.errorDialog.initLayout();
			}
			// Set for success and failure alike.
			dialog.rows = dialog.importFile.getCustomers();
		}
	}
}
