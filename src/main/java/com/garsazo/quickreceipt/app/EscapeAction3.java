/*
 * Bound to the Escape key in the dialog's root pane, this action disposes the column dialog and
 * discards any unsaved selections.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction3 extends AbstractAction {
	private ColumnDialog DialogBoxClosing3;
	
	EscapeAction3(ColumnDialog dialogBoxClosing) {
		this.DialogBoxClosing3 = dialogBoxClosing;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		DialogBoxClosing3.dispose();	
	}
	
			
}
