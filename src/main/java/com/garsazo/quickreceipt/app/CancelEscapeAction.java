/*
 * Bound to Escape in ImportDialog2's constructor; like the Cancel button, it marks the import not
 * succeeded and disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelEscapeAction extends AbstractAction {
    
    private ImportDialog2 dialog;
    
    CancelEscapeAction(ImportDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.importSucceeded = false;
        dialog.dispose();
    }
}
