/*
 * Escape-key action bound by the category edit dialog's constructor; it clears the confirmed flag
 * and disposes the dialog, matching the Cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CategoryEditEscapeAction extends AbstractAction {
    private CategoryEditDialog dialog;

    CategoryEditEscapeAction(final CategoryEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
