/*
 * Copies the item table's selection into the owner dialog after each finished change. The selected
 * rows become selectedItems and the first selected row becomes selectedIndex; both become null and
 * -1 when the table is empty or nothing is selected. EditItemAction and AddSelectedItemsListener
 * read these fields.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Item;

final class ItemSelectionListener4 implements ListSelectionListener {
    private ItemListDialog owner;

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // Skips intermediate events while a drag is still extending the selection, so the arrays
        // are rebuilt once per change.
        if (event.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel lsm = (ListSelectionModel) event.getSource();

        if ((owner.tableModel.getRowCount() == 0) || lsm.isSelectionEmpty()) {
            owner.selectedItems = null;
            owner.selectedIndex = -1;
        } else {
            int[] indices = owner.table.getSelectedRows();
            owner.selectedItems = new Item[indices.length];

            for (int i = 0; i < owner.selectedItems.length; i++) {
                // Column -1 passes through to the table model, and the cast requires the model to
                // return the row's whole Item for it.
                owner.selectedItems[i] =
                        (Item) owner.table.getValueAt(indices[i], -1);
            }
            // getSelectedRows returns rows in ascending order, so this is the lowest selected row.
            owner.selectedIndex = indices[0];
        }
    }

    public ItemSelectionListener4(ItemListDialog owner) {
        this.owner = owner;
    }
}
