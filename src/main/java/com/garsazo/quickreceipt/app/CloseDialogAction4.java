/*
 * Escape-key action for the license dialog: it disposes the dialog and then clears its licensed
 * flag, so isLicensed reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction4 extends AbstractAction {
	private LicenseDialog dialog;
	
	CloseDialogAction4(LicenseDialog d) {
		super();
		dialog = d;
	}
	
    public final void actionPerformed(ActionEvent e) {
    	dialog.dispose();
    	dialog.licensed = false;
    }
}
