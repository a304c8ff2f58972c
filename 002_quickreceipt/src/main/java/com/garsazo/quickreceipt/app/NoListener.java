/*
 * Listener whose only effect is setting the owning ChoiceDialog's option pane value to that
 * dialog's noButton.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoListener implements ActionListener {
	private ChoiceDialog owner;

	NoListener(ChoiceDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(owner.noButton);
	}

}
