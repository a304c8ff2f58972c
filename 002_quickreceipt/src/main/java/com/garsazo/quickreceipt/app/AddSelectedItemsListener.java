/*
 * Sends the items chosen in an item list dialog to its owning window. It first shows a
 * notification naming or counting them. It then passes the array to a DocumentFrame or a
 * ReportFrame, depending on the dialog's layout key. Nothing happens when selectedItems is null.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class AddSelectedItemsListener implements ActionListener {
    private ItemListDialog owner;

    AddSelectedItemsListener(ItemListDialog ld) {
        owner = ld;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (owner.selectedItems != null) {
            String message;
            // With exactly one row the message names that item's description; with three rows it
            // reads "3 " followed by the items and areAdded texts.
            if (owner.selectedItems.length == 1) {
                    // single item selection
                message = owner.selectedItems[0].getDescription() + " "
                        + owner.messages.get("itemFrame.isAdded");
                new NotificationThread(owner.owner, message).start();
            } else {
                    // multiple item selection
                message = owner.selectedItems.length + " "
                        + owner.messages.get("itemFrame.items") + " " + owner.messages.get("itemFrame.areAdded");
                new NotificationThread(owner.owner, message).start();
            }
            // The layout key decides the owner's type, and the casts assume the owner matches it.
            // A key that is neither standard nor custom still shows the notification but applies
            // no items.
            if (DocumentSequence.isStandardCode(owner.layoutKey)) {
                final DocumentFrame df = (DocumentFrame) owner.owner;
                df.applyItems(owner.selectedItems);
            } else if (DocumentSequence.isCustomCode(owner.layoutKey)) {
                final ReportFrame rf = (ReportFrame) owner.owner;
                rf.onReportLinesUpdated(owner.selectedItems);
            }
        }
    }
}
