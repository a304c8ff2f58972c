/*
 * Action that, when performed, stores the owning ChoiceDialog's yesButton as its option pane's
 * current value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class YesEnterAction extends AbstractAction {
	
	private ChoiceDialog owner;
	
	YesEnterAction(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.yesButton);
	}
	
}
