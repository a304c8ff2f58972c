/*
 * Save button handler of ItemDialog that only delegates to save, which decides whether the dialog
 * closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveItemListener implements ActionListener {

	private ItemDialog dialog;
	
	SaveItemListener(ItemDialog parent) 
	{
		dialog = parent;
	}
	
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.save();
	}
}
