/*
 * Closes the item list dialog, storing its size through saveSize before the window is disposed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction4 extends AbstractAction {
    private ItemListDialog owner;

    CloseAction4(ItemListDialog ld) {
        owner = ld;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.saveSize();
        owner.dispose();
    }

}
