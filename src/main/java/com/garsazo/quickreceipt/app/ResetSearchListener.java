/*
 * Resets the item list by calling showItems with empty text and -1. Unlike ItemListAction, it
 * leaves MainFrame.currentView unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSearchListener implements ActionListener {
    private MainFrame frame;

    ResetSearchListener(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.frame.showItems("", -1L);
    }
}
