package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class allows user to escape from a dialog by performing an
 *  action when key is pressed.
 */
final class FileExportEscapeAction extends AbstractAction {
    private FileExportDialog dialog;

    /**
     * Create this action.
     */
    FileExportEscapeAction(FileExportDialog d) {
        super();
        this.dialog = d;
    }

    /**
     * Exit this dialog normally.
     * @param e ActionEvent not used here
     */
     @Override
     public final void actionPerformed(ActionEvent e) {
        // Same outcome as the Cancel button: the dialog closes and confirmed stays false, so
        // isConfirmed reports false.
        dialog.dispose();
        dialog.confirmed = false;
    }
}
