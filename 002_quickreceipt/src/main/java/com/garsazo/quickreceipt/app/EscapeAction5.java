package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class allows user to escape from a dialog by performing an
 *  action when key is pressed.
 */
final class EscapeAction5 extends AbstractAction {
    private ExportDialog2 dialog;

    /**
     * Create this action.
     */
    EscapeAction5(ExportDialog2 d) {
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
