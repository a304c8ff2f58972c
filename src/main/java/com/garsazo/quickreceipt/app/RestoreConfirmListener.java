package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RestoreConfirmListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Closes only when the path validates and YES_OPTION is picked in the confirmation;
		// otherwise the dialog stays open, and a declined confirmation clears fileValid.
		this.dialog.validateFile();
		if (this.dialog.fileValid) {
			String title = this.dialog.strings.getString("ccFrame.restoreConfirm");
			OptionDialog opt = new OptionDialog(this.dialog.parentFrame, this.dialog.strings, title,
					this.dialog.strings.getString("ccFrame.confirmation"));
			if (opt.show() == JOptionPane.YES_OPTION)
				this.dialog.dispose();
			else
				this.dialog.fileValid = false;
		}
	}

	private RestoreDialog dialog;

	RestoreConfirmListener(RestoreDialog dialog) {
		this.dialog = dialog;
	}
}
