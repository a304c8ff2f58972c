/*
 * Action that sets the owning ChoiceDialog's option pane value to that dialog's noButton whenever
 * it is performed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoButtonAction extends AbstractAction {
	
	private ChoiceDialog owner;
	
	NoButtonAction(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.noButton);
	}

}
