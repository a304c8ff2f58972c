/*
 * Copies the list's current selection into the ItemTable's selectedAccount on each selection
 * change, but only while its report holds at least one item; otherwise selectedAccount keeps its
 * previous value.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Account;

final class SalesSelectionListener implements ListSelectionListener {
    private ItemTable owner;

    SalesSelectionListener(ItemTable table) {
        this.owner = table;
    }

    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (this.owner.report.items.size() > 0) {
            this.owner.selectedAccount = (Account)this.owner.accountList.getSelectedValue();
        }
    }
}
