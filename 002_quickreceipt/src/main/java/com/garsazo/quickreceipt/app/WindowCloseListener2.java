/*
 * When the item list window is closed from its frame, this stores the size through saveSize;
 * closing the window itself is left to the dialog's default close operation.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener2 extends WindowAdapter {

    private ItemListDialog owner;

    WindowCloseListener2(ItemListDialog ld) {
        owner = ld;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        owner.saveSize();
    }

}
