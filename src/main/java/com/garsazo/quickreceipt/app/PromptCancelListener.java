/*
 * Cancel button handler for the main password prompt: marks the prompt as not accepted, then
 * closes it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PromptCancelListener implements ActionListener {
	private MainPasswordPromptDialog dialog;

	PromptCancelListener(MainPasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.accepted = false;
		this.dialog.dispose();
	}
}
