/*
 * Keeps the customer list frame's selection state in step with its table. On each finished
 * selection change, it fills selectedItems with the Customer of every selected row and sets
 * selectedRow to the first one. When the table is empty or nothing is selected, it clears both.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Customer;

/**
 * Tracks the selected customers of the customer list.
 */
final class CustomerSelectionListener implements ListSelectionListener
{
  private CustomerListFrame listFrame;

  @Override
  public final void valueChanged(ListSelectionEvent evt)
  {
    // Events fired while the selection is still adjusting are skipped, so the array is rebuilt
    // once per change.
    if (evt.getValueIsAdjusting())
    {
      return;
    }
    ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
    if ((this.listFrame.tableModel.getRowCount() == 0) ||
      (lsm.isSelectionEmpty()))
    {
      this.listFrame.selectedItems = null;
      this.listFrame.selectedRow = -1;
      return;
    }

    int[] selectedRows = this.listFrame.table.getSelectedRows();
    this.listFrame.selectedItems = new Customer[selectedRows.length];
    for (int i = 0; i < this.listFrame.selectedItems.length; ++i)
    {
      // The cast assumes the table returns the row's Customer for column -1; any other value
      // throws ClassCastException.
      this.listFrame.selectedItems[i] = ((Customer) this.listFrame.table.getValueAt(selectedRows[i], -1));
    }

    this.listFrame.selectedRow = selectedRows[0];
  }

  public CustomerSelectionListener(CustomerListFrame listFrame)
  {
    this.listFrame = listFrame; }
}
