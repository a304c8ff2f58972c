/*
 * Resets the search panel: empties the text field and searchText, selects the first combo entry,
 * sets the category id to -1, then reloads the table with no filter.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

final class ClearSearchListener2 implements ActionListener {
    private ItemListDialog dialog;
    private final JTextField searchField;
    private final JComboBox categoryBox;

    ClearSearchListener2(ItemListDialog dialog, JTextField searchField,
        JComboBox categoryBox) {
        this.dialog = dialog;
        this.searchField = searchField;
        this.categoryBox = categoryBox;
    }

    public final void actionPerformed(ActionEvent event) {
        searchField.setText("");
        dialog.searchText = "";
        // Index 0 is the "all" entry with id -1, so the combo matches the category state set on
        // the next line.
        categoryBox.setSelectedIndex(0);
        dialog.searchCategoryId = -1;
        dialog.refreshTable();
    }
}
