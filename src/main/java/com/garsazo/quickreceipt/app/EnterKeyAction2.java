package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handles Enter key depending on whether we are in pick mode. In pick mode,
 * the Enter key loads the selected items; otherwise it opens the first
 * selected item for editing.
 */
final class EnterKeyAction2 extends AbstractAction {
    private ItemListDialog dialog;

    EnterKeyAction2(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // Does nothing until at least one item is selected.
        if ((dialog.selectedItems != null) &&
                (dialog.selectedItems.length > 0)) {
            if (dialog.pickMode) {
                dialog.loadButton.doClick();
            } else {
                // Narrows the selection to its first row, so only one item is edited.
                dialog.selectionModel.setSelectionInterval(dialog.selectionModel.getMinSelectionIndex(),
                    dialog.selectionModel.getMinSelectionIndex());

                ItemDialog dlg = new ItemDialog(dialog,
                        dialog.owner, dialog.messages,
                        dialog.selectedItems[0]);

                dlg.showDialog();

                // On confirm, the edited item replaces the entry at selectedIndex, which must be a
                // valid index into items. The table is then reloaded.
                if (dlg.isConfirmed()) {
                    dialog.items.set(dialog.selectedIndex, dlg.getItem());
                    dialog.refreshTable();
                }
            }
        }
    }
}
