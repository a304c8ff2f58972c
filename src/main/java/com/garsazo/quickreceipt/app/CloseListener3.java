/*
 * Close button handler for CategoryNameDialog; disposing the modal dialog lets its blocked
 * showDialog call return.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener3
        implements ActionListener {
    private CategoryNameDialog dialog;

    CloseListener3(CategoryNameDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
