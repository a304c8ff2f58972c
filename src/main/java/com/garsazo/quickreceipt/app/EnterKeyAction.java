package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter key pressed when table focused.
 */

final class EnterKeyAction extends AbstractAction
{
	private CustomerListDialog dialog;

	EnterKeyAction(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Responds to Enter key--usually by selecting and returning customer.
	 *
	 * @param evt    the action event that triggered things
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		if (dialog.selectedCustomers != null && dialog.selectedCustomers.length > 0)
		{
			// In select mode Enter acts like the load button. Otherwise it narrows the selection
			// to its first row and opens the editor.
			if (dialog.selectMode)
			{
				dialog.loadButton.doClick();
			}
			else
			{
				dialog.selectionModel.setSelectionInterval(dialog.selectionModel.getMinSelectionIndex(), dialog.selectionModel.getMinSelectionIndex());
				CustomerDialog dlg = new CustomerDialog(dialog, dialog.owner, dialog.messages, dialog.selectedCustomers[0]);
				dlg.buildUi();

				// Only a saved edit writes back at selectedIndex and reloads the table.
				if (dlg.isSaved())
				{
					dialog.customers.set(dialog.selectedIndex, dlg.getCustomer());
					dialog.refresh();
				}
			}
		}
	}
}
