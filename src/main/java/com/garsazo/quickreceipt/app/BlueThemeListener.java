/*
 * Passes "-blue" to setColor on the given dialog's account whenever the action fires.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlueThemeListener implements ActionListener {

	private AccountDialog mainWindow;

	BlueThemeListener(AccountDialog mainWindow){
		this.mainWindow = mainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		mainWindow.account.setColor("-blue");
	}
}
