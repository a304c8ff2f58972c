package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class allows user to escape from a dialog by performing an
 *  action when key is pressed.
 */
final class ExportCancelAction extends AbstractAction {
    private ProgressExportDialog dialog;

    /**
     * Create this action.
     */
    ExportCancelAction(ProgressExportDialog d) {
        super();
        this.dialog = d;
    }

    /**
     * Cancel this dialog normally.
     * @param e ActionEvent not used here
     */
     @Override
     public final void actionPerformed(ActionEvent e) {
        // Escape behaves exactly like the Cancel button: stop any running export, leave done
        // false, dispose.
        dialog.cancel();
    }
}
