/*
 * Keeps the welcome dialog's showWizard flag as the inverse of the "don't show" checkbox. The
 * guide-click and window-close listeners later write the flag to storage.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class DontShowWizardListener implements ActionListener {

	private WelcomeWizardDialog dialog;
	private final JCheckBox checkBox;

	DontShowWizardListener(WelcomeWizardDialog dialog, JCheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (this.checkBox.isSelected()) {
			this.dialog.showWizard = false;
		} else {
			this.dialog.showWizard = true;
		}
	}
}
