package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the load button on double-click.
 */
final class DoubleClickListener extends MouseAdapter
{
	private CustomerListDialog dialog;

	DoubleClickListener(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Mouse double-clicked.
	 *
	 * @param evt    the event
	 */
	public final void mouseClicked(final MouseEvent evt)
	{
		// Only a double click loads. This listener is added only in select mode, where loadButton
		// exists.
		if (evt.getClickCount() == 2)
		{
			dialog.loadButton.doClick();
		}
	}
}
