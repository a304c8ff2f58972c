/*
 * Close button handler for the sales list dialog; it only disposes the dialog, which holds no
 * result for a caller to read.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SalesListCloseListener implements ActionListener {
    private SalesListDialog dialog;

    SalesListCloseListener(SalesListDialog salesListDialog) {
        this.dialog = salesListDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.dispose();
    }
}
