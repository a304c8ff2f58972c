package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Dismisses the dialog; bound to the ESCAPE key.
 */
final class DismissAction extends AbstractAction {
	private PreferencesDialog2 dialog;
    
	DismissAction(PreferencesDialog2 dialog) {
	    this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Closes without saving, so pending edits are dropped.
		dialog.dispose();
	}

}
