/*
 * Hands the selected customers to the dialog's owner and closes the dialog, and does nothing while
 * none are selected. A built-in document caller type applies the first customer to a
 * BaseDocumentFrame; any other type passes the whole selection to a BaseReportFrame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.NumberSequence;

final class LoadSelectionListener implements ActionListener
{
	private CustomerListDialog dialog;

	LoadSelectionListener(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Apply the selection to the calling frame.
	 *
	 * @param evt    the event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		if (dialog.selectedCustomers != null && dialog.selectedCustomers.length > 0)
		{
			if (NumberSequence.isBuiltInType(dialog.callerType.toLowerCase()))
			{
				BaseDocumentFrame frame = (BaseDocumentFrame)dialog.owner;
				frame.applyState(dialog.selectedCustomers[0]);
				dialog.dispose();
			}
			else
			{
				BaseReportFrame frame = (BaseReportFrame)dialog.owner;
				frame.setEntries(dialog.selectedCustomers);
				dialog.dispose();
			}

			dialog.saveSize();
		}
	}
}
