package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * JTable listener for double-click of table row; used in pick mode only.
 */
final class ItemDoubleClickListener extends MouseAdapter {
    private ItemListDialog dialog;

    ItemDoubleClickListener(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseClicked(MouseEvent mouseEvent) {
        // A double-click acts as the load button, so loading always goes through
        // LoadToDocListener.
        if (mouseEvent.getClickCount() == 2) {
            dialog.loadButton.doClick();
        }
    }
}
