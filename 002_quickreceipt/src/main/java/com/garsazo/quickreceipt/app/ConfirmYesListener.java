/*
 * Stores the yes button as the confirm dialog's option pane value when clicked, so showConfirm
 * later maps it to 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmYesListener implements ActionListener {

	private ConfirmDialog owner;
	ConfirmYesListener(ConfirmDialog owner){
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae){
		owner.optionPane.setValue(owner.yesButton);
	}
}
