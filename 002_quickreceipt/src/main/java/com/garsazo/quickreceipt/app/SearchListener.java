/*
 * Runs a customer search: reloads all customers, stores the trimmed search text and the chosen
 * category in the dialog, then replaces the old table pane with one built by createTablePane,
 * which applies both filters.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;

final class SearchListener implements ActionListener {

  private CustomerListDialog owner;
  private final JTextField searchField;
  private final JComboBox categoryBox;

  SearchListener(CustomerListDialog owner, JTextField searchField, JComboBox categoryBox) {
    this.owner = owner;
    this.searchField = searchField;
    this.categoryBox = categoryBox;
  }

  public final void actionPerformed(ActionEvent e) {

    // Reload the records before searching.
    Connection c = null;
    try {
      c = AppUtil.openDatabase();
      // A full reload is needed because the previous search left only its filtered results in
      // owner.customers.
      owner.customers = Customer.loadAll(c);
      c.close();
    } catch (AppException ae) {
    } catch (SQLException se) {
    } finally {
      if (c != null) {
        try {
          c.close();
        } catch (SQLException ce) {
        }
      }
    }

    // Filter by text
    owner.searchText = searchField.getText().trim();

    // Selected category ID
    owner.categoryId = ((Category2) categoryBox.getSelectedItem()).getId();

    // Remove the data grid table
    owner.getContentPane().remove(owner.scrollPane);
    // createTablePane keeps customers whose toString contains the text, ignoring case, and then
    // filters by category; the All entry's id of -1 skips the category filter.
    owner.scrollPane = owner.createTablePane();
    owner.getContentPane().add(owner.scrollPane, BorderLayout.CENTER);
    owner.validate();
    owner.repaint();
  }
}
