package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the customer list dialog on the escape key.
 */
final class EscapeAction2 extends AbstractAction
{
	private CustomerListDialog dialog;

	EscapeAction2(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Close the dialog when escape key pressed.
	 *
	 * @param evt    the triggering event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		// Saves the size before disposing, like the close button, so Escape keeps the stored
		// window size.
		dialog.saveSize();
		dialog.dispose();
	}
}
