/*
 * Routes a click on the confirm dialog's cancel button into its option pane, which records that
 * button as the chosen value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmCancelListener implements ActionListener {

	private ConfirmDialog owner;
	ConfirmCancelListener(ConfirmDialog owner){
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae){
		owner.optionPane.setValue(owner.cancelButton);
	}
}
