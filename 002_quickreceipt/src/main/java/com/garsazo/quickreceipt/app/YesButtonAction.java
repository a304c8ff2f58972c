/*
 * Action that sets the owning ChoiceDialog's option pane value to that dialog's yesButton whenever
 * it is performed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class YesButtonAction extends AbstractAction {
	
	private ChoiceDialog owner;
	
	YesButtonAction(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.yesButton);
	}
	
}
