package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Listens for the escape key and hide the
 * dialog without further action.
 */
final class CloseDialogAction2 extends AbstractAction {
    /** the dialog to close once the escape key is triggered */
    private ColumnSelectDialog dialog;

    /**
     * Construct an action that closes the given dialog.
     * @param dialog the dialog to close
     */
    CloseDialogAction2(ColumnSelectDialog dialog) {
        // Only the dialog reference is kept. Nothing is read from it until Escape is pressed.
        this.dialog = dialog;
    }

    /**
     * Hide the dialog without further action.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Discards the checkbox changes exactly as Cancel does. visibleColumns is left unchanged.
        dialog.dispose();
    }
}
