/*
 * Cancel button handler: records the import as not succeeded before disposing ImportDialog2, so
 * isImportSucceeded reads false once the modal dialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener5 implements ActionListener {
    
    private ImportDialog2 dialog;
    
    CancelButtonListener5(ImportDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.importSucceeded = false;
        dialog.dispose();
    }
}
