/*
 * Save button handler; it delegates to the dialog's save, which closes the dialog only after a
 * successful commit.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener4 implements ActionListener {
	private PatternNumberDialog owner;
	
	SaveListener4(PatternNumberDialog owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		this.owner.save();
	}
}
