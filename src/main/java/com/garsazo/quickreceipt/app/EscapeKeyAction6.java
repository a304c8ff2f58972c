/*
 * Bound to Escape in ItemListDialog's root pane. It saves the pick-mode window size and then
 * disposes the dialog, the same as the Close button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handle ESC key by closing the dialog.
 */
final class EscapeKeyAction6 extends AbstractAction {
    private ItemListDialog dialog;

    EscapeKeyAction6(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        dialog.saveSize();
        dialog.dispose();
    }
}
