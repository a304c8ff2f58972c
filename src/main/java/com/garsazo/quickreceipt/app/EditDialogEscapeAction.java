/*
 * Escape key action for CategoryDialog: it clears confirmed and disposes the dialog, so Escape
 * acts like Cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditDialogEscapeAction
        extends AbstractAction {
    private CategoryDialog dialog;

    EditDialogEscapeAction(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
