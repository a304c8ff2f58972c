/*
 * Escape-key action for the sales list dialog; like the close button, it just disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SalesListEscapeAction extends AbstractAction {
    private SalesListDialog dialog;

    SalesListEscapeAction(SalesListDialog salesListDialog) {
        this.dialog = salesListDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.dispose();
    }
}
