/*
 * Close-button handler for the category list dialog; it only disposes the dialog, which ends the
 * modal wait in loadCategories.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryListCloseListener implements ActionListener {
    private CategoryListDialog dialog;

    CategoryListCloseListener(final CategoryListDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.dispose();
    }
}
