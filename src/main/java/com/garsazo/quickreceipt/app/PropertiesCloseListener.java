/*
 * Handles the close button of PropertiesDialog; it only disposes the dialog, which keeps no result
 * state.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PropertiesCloseListener implements ActionListener {
	private PropertiesDialog dialog;

	PropertiesCloseListener(PropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}

}
