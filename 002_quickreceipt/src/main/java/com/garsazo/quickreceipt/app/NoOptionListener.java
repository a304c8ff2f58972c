/*
 * Action listener that records the owning ChoiceDialog's noButton as the value of the dialog's
 * option pane.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOptionListener implements ActionListener {
	private ChoiceDialog owner;

	NoOptionListener(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.noButton);
	}
}
