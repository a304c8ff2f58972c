package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to close the AddWorkspaceDialog when the Escape key is pressed.
 */
final class EscapeCloseAction extends AbstractAction {
    private AddWorkspaceDialog dialog;


    EscapeCloseAction(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Escape behaves like Cancel: the result is unconfirmed and the dialog closes.
        dialog.confirmed = false;
        dialog.dispose();
    }
}
