package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.Category;

/**
 * Search field and search button of the customer view: shows the customers matching the text in
 * the selected category.
 */
final class CustomerSearchFieldListener implements ActionListener {
    private MainFrame frame;
    private final JTextField searchField;
    private final JComboBox categoryCombo;

    CustomerSearchFieldListener(MainFrame frame, JTextField searchField, JComboBox categoryCombo) {
        super();
        this.frame = frame;
        this.searchField = searchField;
        this.categoryCombo = categoryCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.frame.showCustomers(this.searchField.getText().trim(), ((Category) this.categoryCombo.getSelectedItem()).getId());
    }
}
