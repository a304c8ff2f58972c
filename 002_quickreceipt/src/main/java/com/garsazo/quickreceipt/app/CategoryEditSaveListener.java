/*
 * Save-button handler for the category edit dialog, delegating to saveCategory, which validates
 * the name and decides whether the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryEditSaveListener implements ActionListener {
    private CategoryEditDialog dialog;

    CategoryEditSaveListener(final CategoryEditDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent evt) {
        // saveCategory sets the confirmed flag itself
        this.dialog.saveCategory();
    }
}
