/*
 * Validates the add-workspace form when Save is clicked. If every check passes, it copies the
 * widget values into the dialog's result fields, marks the dialog confirmed and disposes it, which
 * releases the modal setVisible in buildLayout.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.AccountDao;

final class AddWorkspaceSaveListener implements ActionListener {

	private AddWorkspaceDialog dialog;

	AddWorkspaceSaveListener(AddWorkspaceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Checks run in order: name, option, location, empty folder. The first failure shows a
		// message, and the dialog stays open with no fields changed.
		if (dialog.nameField.getText().trim().length() == 0) {

			String[] message = { dialog.translator.getString("workspaceFrame.nameRequired") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.add"),
					dialog.translator.getString("workspaceFrame.add"), message, null);
			return;
		}

		// The button group allows at most one option, so this rejects only the case where none was
		// ever chosen.
		if (!dialog.connectOption.isSelected() && !dialog.cleanOption.isSelected() && !dialog.copyOption.isSelected()) {
			String[] message = { dialog.translator.getString("workspaceFrame.databaseOptionRequired") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.add"),
					dialog.translator.getString("workspaceFrame.add"), message, null);
			return;
		}
		// Trimming means a field holding only spaces counts as empty.
		if (dialog.locationField.getText().trim().length() == 0) {
			String[] message = { dialog.translator.getString("workspaceFrame.locationRequired") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.add"),
					dialog.translator.getString("workspaceFrame.add"), message, null);
			return;
		}
		// The folder was checked for the option selected when it was picked; a new or copied
		// workspace still needs it empty.
		String[] existing = new File(dialog.locationField.getText().trim()).list();
		// File.list returns null when the path is not a directory or cannot be read, so only a
		// listable folder with entries blocks a clean or copy start. Connecting skips this check.
		if (!dialog.connectOption.isSelected() && existing != null && existing.length > 0) {
			String[] message = { dialog.translator.getString("workspaceFrame.notEmptyFolder") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.add"),
					dialog.translator.getString("workspaceFrame.add"), message, null);
			return;
		}

		// Values are stored trimmed, matching what was validated; for example " Shop " becomes
		// "Shop".
		dialog.workspaceName = dialog.nameField.getText().trim();
		dialog.workspaceLocation = dialog.locationField.getText().trim();
		dialog.cleanStart = dialog.cleanOption.isSelected();
		dialog.connectOnly = dialog.connectOption.isSelected();
		dialog.copyDocuments = dialog.copyDocumentsBox.isSelected();
		dialog.selectedDatabase = (Workspace) dialog.databaseCombo.getSelectedItem();
		dialog.createShortcut = dialog.shortcutBox.isSelected();
		// Set last, just before dispose, so a caller sees confirmed only after every result field
		// is filled.
		dialog.confirmed = true;
		dialog.dispose();

	}
}
