/*
 * Enter key handler for the customer table that acts only when a customer is selected: in search
 * mode it clicks Load to Doc, otherwise it opens the first selected customer for editing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnterKeyAction extends AbstractAction {

  private CustomerListDialog owner;

  EnterKeyAction(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if ((owner.selectedItems != null) && (owner.selectedItems.length > 0)) {
      if (owner.searchEnabled) {
        // Load to doc button.
        owner.loadButton.doClick();
      } else {
        // Edit the record that has the focus.
        owner.selectionModel.setSelectionInterval(owner.selectionModel.getMinSelectionIndex(),
            owner.selectionModel.getMinSelectionIndex());
        CustomerDialog dialog = new CustomerDialog(owner, owner.owner, owner.resources, owner.selectedItems[0]);
        dialog.buildUi();
        if (dialog.isSaved()) {
          // After a save, the edited customer replaces the entry at selectedRow, and refresh
          // reloads the grid from the database.
          owner.customers.set(owner.selectedRow, dialog.getCustomer());
          owner.refresh();
        }
      }
    }
  }
}
