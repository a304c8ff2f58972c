/*
 * Closes the column dialog when the Cancel button fires. It disposes the dialog without calling
 * saveColumns, so ticked changes are dropped.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener3 implements ActionListener {
	private ColumnDialog DialogBoxClosing3;

	CancelListener3(ColumnDialog dialogBoxClosing) {
		this.DialogBoxClosing3 = dialogBoxClosing;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		DialogBoxClosing3.dispose();
	}
}
