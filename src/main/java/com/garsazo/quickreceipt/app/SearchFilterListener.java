/*
 * Applies the search panel's filters: copies the trimmed text and the selected category id into
 * the dialog, then redraws through refreshTable.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.LookupItem;

final class SearchFilterListener implements ActionListener {
    private ItemListDialog dialog;
    private final JTextField searchField;
    private final JComboBox categoryBox;

    SearchFilterListener(ItemListDialog dialog, JTextField searchField,
        JComboBox categoryBox) {
        this.dialog = dialog;
        this.searchField = searchField;
        this.categoryBox = categoryBox;
    }

    public final void actionPerformed(ActionEvent event) {
        // Blank input trims to an empty string, which turns the text filter off, since an empty
        // searchText is skipped.
        dialog.searchText = searchField.getText().trim();

        // The combo holds LookupItem entries. The first "all" entry yields -1, which turns the
        // category filter off.
        dialog.searchCategoryId = ((LookupItem) categoryBox.getSelectedItem()).getId();

        dialog.refreshTable();
    }
}
