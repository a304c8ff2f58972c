package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen to the cancel button click event.
 */
final class CancelButtonListener2 implements ActionListener {

    /** The dialog listening to the button click event. */
    private ColumnSelectDialog dialog;

    /**
     * Create an cancel button listener with the specified dialog receiving
     * input from this listener.
     * @param dialog reference to the dialog receiving input from this listener
     */
    CancelButtonListener2(ColumnSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Destroy the window.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Closes without calling saveSelection, so the checkbox state is dropped and
        // visibleColumns is not touched.
        dialog.dispose();
    }
}
