/*
 * Cancel button handler for CategoryDialog: it closes the dialog and clears confirmed, so the
 * caller's isConfirmed check returns false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener5
        implements ActionListener {
    private CategoryDialog dialog;

    CancelListener5(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }
}
