package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to ok button event.
 */
final class OkButtonListener implements ActionListener {

    /** The dialog listening to the button click event. */
    private ColumnSelectDialog dialog;

    /**
     * Create an ok button listener with the specified dialog receiving
     * input from this listener.
     * @param dialog reference to the dialog receiving input from this listener
     */
    OkButtonListener(ColumnSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Save columns selected and destroy the window.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // saveSelection disposes the dialog only when at least one column is checked. Otherwise it
        // shows a message and the dialog stays open.
        dialog.saveSelection();
    }
}
