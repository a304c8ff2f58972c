/*
 * Save handler for the edit dialog. A trimmed name equal to the old one, ignoring case, counts as
 * no change and closes with saved false, so "home" or "Home " typed for "Home" is not applied.
 * Otherwise the trimmed text becomes dialog.name and saved is set to true.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener2 implements ActionListener {

    private WorkspaceEditDialog dialog;

    SaveListener2(WorkspaceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {

        if (dialog.nameField.getText().trim().equalsIgnoreCase(dialog.name)) {
            dialog.saved = false;
            dialog.dispose();
            return;
        }

        dialog.name = dialog.nameField.getText().trim();
        dialog.saved = true;
        dialog.dispose();
    }

}
