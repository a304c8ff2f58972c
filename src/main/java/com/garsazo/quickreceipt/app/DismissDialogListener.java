/*
 * Used for both buttons of the success dialog: closes the import dialog and marks the import
 * succeeded, which isImportSucceeded then reports to the caller.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissDialogListener implements ActionListener {

    private ImportProgressListener2 listener;
    
    DismissDialogListener(ImportProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        listener.dialog.dispose();
        listener.dialog.importSucceeded = true;
    }
}
