/*
 * Closes the viewer settings dialog when its cancel button fires, disposing it so edits to the
 * path field are dropped.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSettingsListener implements ActionListener {

	private PdfViewerSettingsDialog dialog;

	CancelSettingsListener(PdfViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
