/*
 * Escape-key action for ColumnChooserDialog2 that closes the dialog without writing the column
 * selection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseColumnChooserAction extends AbstractAction {

	private ColumnChooserDialog2 dialog;
	
	CloseColumnChooserAction(ColumnChooserDialog2 parent) 
	{
		super();
		dialog = parent;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		dialog.dispose();
	}
}
