/*
 * Closes the item list: it saves the pick-mode window size first and then disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener {
    private ItemListDialog dialog;

    CloseButtonListener(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.saveSize();
        dialog.dispose();
    }
}
