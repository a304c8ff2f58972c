/*
 * Closes the startup dialog when its Escape key binding fires, so the chosen mode is never saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Holds the dialog that Escape should close.
 */
final class EscapeKeyAction extends AbstractAction {
	private StartupDialog dialog;

	EscapeKeyAction(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
