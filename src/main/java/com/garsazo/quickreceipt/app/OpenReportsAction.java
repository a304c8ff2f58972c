/*
 * Opens each report file currently selected in the report dialog in its own document window,
 * passing along the file's extension. It does nothing when the selection holds no files.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class OpenReportsAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		if ((this.owner.files == null) || (this.owner.files.length <= 0))
			return;
		for (int i = 0; i < this.owner.files.length; i++) {
			new DocumentFrame(this.owner.parentFrame, this.owner.messages, this.owner.files[i],
					ReceiptUtils.getFileExtension(this.owner.files[i]), false, null);
		}
	}

	private ReportDialog owner;

	OpenReportsAction(ReportDialog reportFrame) {
		this.owner = reportFrame;
	}
}
