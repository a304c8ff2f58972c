/*
 * Bound to the N key in ChoiceDialog: setting the pane's value to noButton closes the prompt, and
 * showChoice then returns 1.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoKeyAction
	extends AbstractAction {

	private ChoiceDialog dialog;
	
	NoKeyAction (ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.optionPane.setValue(this.dialog.noButton);
	}
}
