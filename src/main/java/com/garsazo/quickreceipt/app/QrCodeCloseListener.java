/*
 * Handles the close button of QrCodeListDialog by disposing the dialog; no result is recorded.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QrCodeCloseListener implements ActionListener {
	private QrCodeListDialog dialog;

	QrCodeCloseListener(QrCodeListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}

}
