/*
 * Saves the pick-mode window size when the dialog is closed from its title bar; the dialog's own
 * close operation then hides it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener3 extends WindowAdapter {
    private ItemListDialog dialog;

    WindowCloseListener3(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent windowEvent) {
        dialog.saveSize();
    }
}
