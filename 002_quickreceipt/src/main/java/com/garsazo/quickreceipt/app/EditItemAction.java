/*
 * Edit action of the item list, which does nothing without a selection. In normal mode it opens a
 * modal ItemEditDialog on the first selected item; on confirm it stores the returned item at
 * selectedIndex and refreshes. In select mode it presses the load button instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditItemAction extends AbstractAction {
    private ItemListDialog owner;

    EditItemAction(ItemListDialog ld) {
        owner = ld;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if ((owner.selectedItems != null) && (owner.selectedItems.length > 0)) {
            if (!owner.selectMode) {
                // Collapsing the selection to its lowest row fires ItemSelectionListener4, which
                // resets selectedItems and selectedIndex to that single row before the editor
                // reads them.
                owner.selectionModel.setSelectionInterval(owner.selectionModel.getMinSelectionIndex(),
                        owner.selectionModel.getMinSelectionIndex());
                ItemEditDialog dlg = new ItemEditDialog(owner, owner.owner, owner.messages, owner.selectedItems[0]);
                // buildUi blocks until the modal editor closes, so isConfirmed is read only after
                // the user saves or cancels.
                dlg.buildUi();

                if (dlg.isConfirmed()) {
                    owner.itemRecords.set(owner.selectedIndex, dlg.getItem());
                    owner.refresh();
                }
            } else {
                owner.loadButton.doClick();
            }
        }
    }
}
