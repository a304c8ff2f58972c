/*
 * Cancel button of the item editor: it stores the window size, closes the dialog and marks it
 * unconfirmed, so callers that check isConfirmed do not apply the item.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelItemListener implements ActionListener {
    private ItemEditDialog dialog;

    CancelItemListener(ItemEditDialog editDialog) {
        dialog = editDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.saveWindowSize();
        dialog.dispose();
        dialog.confirmed = false;
    }

}
