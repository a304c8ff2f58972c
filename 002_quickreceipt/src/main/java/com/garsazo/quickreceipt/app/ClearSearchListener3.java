/*
 * Resets the item list's search. It empties the text field and the stored search text, selects the
 * first category entry and sets the category filter to -1. It then calls refresh last, so the
 * reload sees both resets. The filter is set directly rather than read from the selected entry.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

final class ClearSearchListener3 implements ActionListener {
    private ItemListDialog owner;
    private final JTextField searchField;
    private final JComboBox categoryBox;

    ClearSearchListener3(ItemListDialog dialog, JTextField t, JComboBox cb) {
        owner = dialog;
        searchField = t;
        categoryBox = cb;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        searchField.setText("");
        owner.searchText = "";
        categoryBox.setSelectedIndex(0);
        owner.categoryFilter = -1L;
        owner.refresh();
    }

}
