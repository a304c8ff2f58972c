/*
 * Save button handler of the item editor. All validation, storing and closing happen in
 * ItemEditDialog.save, which may leave the dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveItemListener implements ActionListener {
    private ItemEditDialog dialog;

    SaveItemListener(ItemEditDialog editDialog) {
        dialog = editDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.save();
    }
}
