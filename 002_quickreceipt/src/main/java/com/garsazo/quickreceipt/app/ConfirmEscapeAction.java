/*
 * Key-bound action that treats Escape in the confirm dialog as cancel, storing the cancel button
 * as the pane's value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmEscapeAction extends AbstractAction {

	private ConfirmDialog owner;
	
	ConfirmEscapeAction(ConfirmDialog owner){
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae){
		owner.optionPane.setValue(owner.cancelButton);
	}
}
