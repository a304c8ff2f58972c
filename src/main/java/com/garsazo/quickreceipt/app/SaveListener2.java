/*
 * Forwards the Save button's click to the dialog's saveColumns, which validates, stores and
 * applies the chosen columns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener2 implements ActionListener {
	private ColumnDialog DialogBoxClosing;
	
	SaveListener2(ColumnDialog dialogBoxClosing) {
		this.DialogBoxClosing = dialogBoxClosing;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		DialogBoxClosing.saveColumns();
	}
}
