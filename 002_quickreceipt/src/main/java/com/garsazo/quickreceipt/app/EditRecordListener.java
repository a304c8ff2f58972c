package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.report.Account;

/**
 * Edits the selected account record.
 */
final class EditRecordListener implements ActionListener
{
    private ItemTable itemTable;

    /**
     * Constructor.
     */
    EditRecordListener(ItemTable itemTable)
    {
        this.itemTable = itemTable;
    }

    /**
     * Edits the selected record.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // check lock
        if (this.itemTable.account != null && this.itemTable.account.checkLock(this.itemTable.lockInfo,
                                             this.itemTable.mainFrame.messages) == false) {
            return;
        }
        // do not edit empty or null records
        if (this.itemTable.account == null
                || this.itemTable.account.toString().length() <= 0) {
            return;
        }
        // copy record for editing
        Account copy = (Account) this.itemTable.account.clone();
        EditRecordDialog editDialog = new EditRecordDialog(this.itemTable.mainFrame,
                                                           this.itemTable.lockInfo,
                                                           this.itemTable.mainFrame.messages,
                                                           copy);
        editDialog.open();

        if (editDialog.isSaved() == true) {
            this.itemTable.account = copy;
            this.itemTable.reload();
        }
    }
}
