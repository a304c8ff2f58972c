/*
 * On click, closes the error dialog and the import dialog, then opens a log viewer on the
 * importer's log file in a new frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ImportDialogOpener implements ActionListener {

	private ImportProgressListener listener;

	ImportDialogOpener(ImportProgressListener listener){
		this.listener = listener;
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		listener.dialog.errorDialog.dispose();
		listener.dialog.dispose();
		new LogViewerDialog(new JFrame(), 
				listener.dialog.lang,
				listener.dialog.importFile.getLogFile()).buildDialog();
	}
}
