/*
 * Escape-key action for QrCodeListDialog; it disposes the dialog the same way as the close button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class QrCodeEscapeAction extends AbstractAction {
	private QrCodeListDialog dialog;

	QrCodeEscapeAction(QrCodeListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}

}
