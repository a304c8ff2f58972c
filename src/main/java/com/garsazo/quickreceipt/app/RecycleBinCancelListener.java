/*
 * Handles Cancel in the recycle-bin dialog. It clears saved before disposing, so callers reading
 * that flag see that nothing was stored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecycleBinCancelListener implements ActionListener {

	private RecycleBinDialog2 dialog;

	RecycleBinCancelListener(RecycleBinDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saved = false;
		dialog.dispose();
	}
}
