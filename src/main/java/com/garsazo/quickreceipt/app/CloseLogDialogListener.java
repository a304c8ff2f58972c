/*
 * Closes the failure dialog and then the import dialog underneath it, leaving importSucceeded
 * unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseLogDialogListener implements ActionListener {
    
    private ImportProgressListener2 listener;
    
    CloseLogDialogListener(ImportProgressListener2 listener) {
        this.listener = listener;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        listener.dialog.failureDialog.dispose();
        listener.dialog.dispose();
    }
}
