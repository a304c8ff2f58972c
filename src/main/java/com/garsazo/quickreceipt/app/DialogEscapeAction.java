/*
 * Action bound to the Escape key in CategoryNameDialog; it disposes the dialog exactly as the
 * Close button does.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DialogEscapeAction
        extends AbstractAction {
    private CategoryNameDialog dialog;

    DialogEscapeAction(CategoryNameDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.dispose();
    }
}
