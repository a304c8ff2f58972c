package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Title-bar close of the reinstall dialog: closes it like its Close button.
 */
final class ReinstallWindowListener extends WindowAdapter {
	private ReinstallDialog dialog;

	ReinstallWindowListener(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
