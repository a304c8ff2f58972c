/*
 * Failure-dialog handler that closes the failure dialog and the import dialog, then opens a
 * LogViewerDialog on the parser's log file with a new frame as owner; importSucceeded is left
 * unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ShowImportedItemsListener implements ActionListener {

    private ImportProgressListener2 listener;

    ShowImportedItemsListener(ImportProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        listener.dialog.failureDialog.dispose();
        listener.dialog.dispose();
        LogViewerDialog logViewer = new LogViewerDialog(new JFrame(), listener.dialog.resources, listener.dialog.importer
                .getLogFile());
        logViewer.buildDialog();
    }
}
