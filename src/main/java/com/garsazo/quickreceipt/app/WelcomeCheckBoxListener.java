/*
 * Keeps the welcome dialog's showWizard flag the inverse of the don't-show checkbox; the flag is
 * only persisted when WelcomeDialog.saveAndClose runs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class WelcomeCheckBoxListener implements ActionListener {

	private WelcomeDialog wDialog;
	private final JCheckBox dontShowBox;

	WelcomeCheckBoxListener(WelcomeDialog w, JCheckBox d) {
		wDialog = w;
		dontShowBox = d;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (dontShowBox.isSelected()) {
			wDialog.showWizard = false;
		} else {
			wDialog.showWizard = true;
		}
	}
}
