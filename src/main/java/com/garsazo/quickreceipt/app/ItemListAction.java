/*
 * Switches the main frame to the item list view. It sets the static view name before calling
 * showItems with empty search text and -1 as the second argument.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ItemListAction extends AbstractAction {
    private MainFrame frame;

    ItemListAction(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        MainFrame.currentView = "ITEM_LIST";
        this.frame.showItems("", -1L);
    }
}
