/*
 * Bound to Escape in ItemEditDialog's root pane. It closes the editor without saving and marks it
 * unconfirmed; unlike the cancel button, it does not store the window size.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction2 extends AbstractAction {
    private ItemEditDialog dialog;

    EscapeCloseAction2(ItemEditDialog editDialog) {
        dialog = editDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.confirmed = false;
    }
}
