/*
 * Resets the customer dialog's search: reloads all customers from the database, empties the search
 * field, the text filter and the category filter (-1 means all), then swaps in a freshly built
 * table pane.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;

final class ClearSearchListener2 implements ActionListener {

  private CustomerListDialog owner;
  private final JTextField searchField;

  ClearSearchListener2(CustomerListDialog owner, JTextField searchField) {
    this.owner = owner;
    this.searchField = searchField;
  }

  public final void actionPerformed(ActionEvent e) {

    // Reload the records before clearing the filters.
    try (Connection c = AppUtil.openDatabase()) {
      // The reload is needed because createTablePane overwrites owner.customers with the filtered
      // list; if loading fails, the previous, possibly filtered list stays.
      owner.customers = Customer.loadAll(c);
    } catch (AppException ae) {
    } catch (SQLException se) {
    }

    // Clear the filters
    searchField.setText("");
    owner.searchText = "";
    owner.categoryId = -1;
    owner.getContentPane().remove(owner.scrollPane);
    owner.scrollPane = owner.createTablePane();
    owner.getContentPane().add(owner.scrollPane, BorderLayout.CENTER);
    owner.validate();
    owner.repaint();
  }
}
