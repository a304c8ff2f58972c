/*
 * Cancel button handler for ItemDialog: it stores the window size, closes the dialog and leaves
 * isConfirmed returning false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelItemListener implements ActionListener {

	private ItemDialog dialog;
	
	CancelItemListener(ItemDialog parent) 
	{
		dialog = parent;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		dialog.saveWindowSize();
		dialog.dispose();
		dialog.confirmed = false;
	}
}
