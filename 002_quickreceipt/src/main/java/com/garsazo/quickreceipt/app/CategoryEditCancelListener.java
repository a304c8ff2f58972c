/*
 * Cancel-button handler for the category edit dialog: it closes the dialog and clears its
 * confirmed flag, so the caller sees no saved name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryEditCancelListener implements ActionListener {
    private CategoryEditDialog dialog;

    CategoryEditCancelListener(final CategoryEditDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }
}
