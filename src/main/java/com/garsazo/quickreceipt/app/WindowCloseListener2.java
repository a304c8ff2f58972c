package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Saves the dialog size when the window closes.
 */
final class WindowCloseListener2 extends WindowAdapter
{
	private CustomerListDialog dialog;

	WindowCloseListener2(CustomerListDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Save window size on exit.
	 *
	 * @param evt    the triggering event
	 */
	public final void windowClosing(final WindowEvent evt)
	{
		// Covers closing from the window frame, which skips the close button and Escape paths.
		dialog.saveSize();
	}
}
