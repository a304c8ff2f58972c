/*
 * Escape-key action for the restore dialog: it disposes the dialog and marks it not confirmed,
 * with the same result as the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RestoreEscapeAction extends AbstractAction {
    private RestoreDialog dialog;

    RestoreEscapeAction(RestoreDialog restoreDialog) {
        this.dialog = restoreDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }
}
