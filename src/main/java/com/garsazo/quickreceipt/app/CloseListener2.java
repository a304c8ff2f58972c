package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener invoked on close button.
 */

final class CloseListener2 implements ActionListener
{
	private CustomerListDialog dialog;

	CloseListener2(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Saves the dialog size and closes the dialog.
	 *
	 * @param evt    the triggering event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		// Saves the size before disposing, so a select-mode dialog reopens at this size.
		dialog.saveSize();
		dialog.dispose();
	}
}
