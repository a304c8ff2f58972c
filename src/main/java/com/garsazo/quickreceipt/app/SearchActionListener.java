/*
 * Runs a search when fired. It passes the trimmed search field text and the id of the combo's
 * selected LookupItem to the frame's showItems.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.LookupItem;

final class SearchActionListener implements ActionListener {
    private MainFrame frame;
    private final JTextField searchField;
    private final JComboBox categoryCombo;

    SearchActionListener(MainFrame frame, JTextField searchField, JComboBox categoryCombo) {
        super();
        this.frame = frame;
        this.searchField = searchField;
        this.categoryCombo = categoryCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Trimming turns "  coffee " into "coffee". Every combo item must be a LookupItem, and
        // with no selection getId is called on null and throws.
        this.frame.showItems(this.searchField.getText().trim(), ((LookupItem) this.categoryCombo.getSelectedItem()).getId());
    }
}
