/*
 * Stores the no button as the confirm dialog's option pane value when clicked, so showConfirm
 * later maps it to 1.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmNoListener implements ActionListener {

	private ConfirmDialog owner;
	ConfirmNoListener(ConfirmDialog owner){
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae){
		owner.optionPane.setValue(owner.noButton);
	}
}
