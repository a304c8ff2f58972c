/*
 * Escape-key action for ItemDialog that does what the cancel button does: it saves the window
 * size, closes the dialog and leaves it unconfirmed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseItemDialogAction extends AbstractAction 
{
	private ItemDialog dialog;
	
	CloseItemDialogAction(ItemDialog parent) 
	{
		super();
		dialog = parent;
	}
	
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.saveWindowSize();
		dialog.dispose();
		dialog.confirmed = false;
	}
}
