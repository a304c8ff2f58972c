/*
 * On choosing a clean start, clears and disables the copy-documents box, resets the workspace
 * combo to its first entry and disables it, and shows the empty-folder tip in the shared label.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

final class CleanOptionListener implements ActionListener {

	private AddWorkspaceDialog dialog;

	private final JLabel tipLabel;

	CleanOptionListener(AddWorkspaceDialog dialog, JLabel tipLabel) {
		this.dialog = dialog;
		this.tipLabel = tipLabel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.copyDocumentsBox.setSelected(false);
		dialog.copyDocumentsBox.setEnabled(false);
		dialog.databaseCombo.setSelectedIndex(0);
		dialog.databaseCombo.setEnabled(false);
		tipLabel.setText(dialog.translator.getString("workspaceFrame.tipsEmptyFolder"));
	}
}
