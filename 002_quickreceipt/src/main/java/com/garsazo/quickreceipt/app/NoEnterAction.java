/*
 * Action that, when performed, stores the owning ChoiceDialog's noButton as its option pane's
 * current value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoEnterAction extends AbstractAction {
	
	private ChoiceDialog owner;
	
	NoEnterAction(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.noButton);
	}

}
