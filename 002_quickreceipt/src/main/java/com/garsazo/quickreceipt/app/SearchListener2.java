/*
 * Applies the item list's search. It stores the trimmed text and the id of the selected Category
 * as the filter, then calls refresh so the list reloads with both values. The cast requires every
 * entry in the box, including the first one that ClearSearchListener3 selects, to be a Category.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.Category;

final class SearchListener2 implements ActionListener {
    private ItemListDialog owner;
    private final JTextField searchField;
    private final JComboBox categoryBox;

    SearchListener2(ItemListDialog dialog, JTextField t, JComboBox cb) {
        owner = dialog;
        searchField = t;
        categoryBox = cb;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.searchText = searchField.getText().trim();
        owner.categoryFilter = ((Category) categoryBox.getSelectedItem()).getId();
        owner.refresh();
    }
}
