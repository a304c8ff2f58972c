/*
 * Save button handler for CategoryDialog; it delegates to saveCategory, which validates the name
 * and decides whether the dialog closes confirmed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener3
        implements ActionListener {
    private CategoryDialog dialog;

    SaveListener3(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        this.dialog.saveCategory();
    }
}
