/*
 * Click listener that hands the owning ChoiceDialog's yesButton to its option pane as the chosen
 * value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesListener implements ActionListener {
	private ChoiceDialog owner;

	YesListener(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.yesButton);
	}
}
