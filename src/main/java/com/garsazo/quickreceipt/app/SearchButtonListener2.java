/*
 * Forwards an action, such as Enter in the search field, to the search button by clicking it, so
 * both run that button's listeners.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SearchButtonListener2 implements ActionListener {
    private final JButton searchButton;

    SearchButtonListener2(ItemListDialog dialog, JButton button) {
        this.searchButton = button;
    }

    public final void actionPerformed(ActionEvent event) {
        searchButton.doClick();
    }
}
