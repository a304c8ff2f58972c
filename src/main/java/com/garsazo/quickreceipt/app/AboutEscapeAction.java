package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape action of the about box: closes the dialog.
 */
final class AboutEscapeAction extends AbstractAction {
	private AboutDialog dialog;

	AboutEscapeAction(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
