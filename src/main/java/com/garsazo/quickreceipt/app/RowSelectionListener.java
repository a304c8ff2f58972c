package com.garsazo.quickreceipt.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Customer;

/**
 * A listener for {@link com.garsazo.quickreceipt.model.Customer Customer} rows selection.
 */
final class RowSelectionListener implements ListSelectionListener {
	/**
	 * The parent window.
	 */
	private CustomerListDialog owner;

	/**
	 * Customer row selection listener. 
	 * Tracks the selected customers and the first selected row.
	 * @param event the list selection event
	 */
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		// Check if the selection is stable.
		if (event.getValueIsAdjusting()) {
			// Intermediate events while the user drags or extends the selection are ignored; only
			// the settled selection is recorded.
			return;
		}

		ListSelectionModel lsm = (ListSelectionModel) event.getSource();

		// If nothing selected then return.
		if (owner.tableModel.getRowCount() == 0 || lsm.isSelectionEmpty()) {
			// Null, not an empty array, marks "no customers selected", and -1 marks no current
			// row.
			owner.selectedCustomers = null;
			owner.selectedIndex = -1;
			return;
		}

		// Update the tracking array.
		int[] selectedRows = owner.table.getSelectedRows();
		// The array is rebuilt on every settled change, so it always matches the current selection
		// in size and order.
		owner.selectedCustomers = new Customer[selectedRows.length];

		for (int i = 0; i < owner.selectedCustomers.length; i++) {
			owner.selectedCustomers[i] = (Customer) owner.table.getValueAt(selectedRows[i], -1);
		}

		// getSelectedRows returns indices in ascending order, so this is the lowest selected row.
		owner.selectedIndex = selectedRows[0];
	}

	/**
	 * Builds a new row selection listener for the specified window.
	 * @param owner the parent window
	 */
	public RowSelectionListener(CustomerListDialog owner) {
		this.owner = owner;
	}
}
