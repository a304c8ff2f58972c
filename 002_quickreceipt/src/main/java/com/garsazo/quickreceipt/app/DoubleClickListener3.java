/*
 * Turns a double click in the item list into a press of the dialog's load button. Single clicks
 * and later clicks of a triple click are ignored, because only a click count of exactly 2 triggers
 * it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener3 extends MouseAdapter {
    private ItemListDialog owner;

    DoubleClickListener3(ItemListDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.loadButton.doClick();
        }
    }


}
