/*
 * Starts a search from the field's action. The field text, without surrounding whitespace, and the
 * selected category's LookupItem id are handed to showItems.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.LookupItem;

final class SearchFieldActionListener implements ActionListener {
    private MainFrame frame;
    private final JTextField searchField;
    private final JComboBox categoryCombo;

    SearchFieldActionListener(MainFrame frame, JTextField searchField, JComboBox categoryCombo) {
        super();
        this.frame = frame;
        this.searchField = searchField;
        this.categoryCombo = categoryCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // For example, " taxi  " with a selected item whose id is 4 calls showItems("taxi", 4). A
        // combo item that is not a LookupItem fails the cast.
        this.frame.showItems(this.searchField.getText().trim(), ((LookupItem) this.categoryCombo.getSelectedItem()).getId());
    }
}
