/*
 * Item listener on the backup dialog's enable checkbox. It keeps the dialog's backupEnabled flag,
 * folder field and keep controls in step with the box, and clears the folder when the box is
 * unchecked.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionToggleListener implements ItemListener {
	private RegularBackupDialog form;

	OptionToggleListener(RegularBackupDialog form) {
		this.form = form;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (form.enableBox.isSelected()) {
			form.backupEnabled = true;
			form.browseButton.setEnabled(true);
			form.keepAllButton.setEnabled(true);
			form.keepLimitButton.setEnabled(true);
			// A copyCount of -1 selects the keep-all button; any other count selects keep-limit
			// and enables its spinner.
			if (form.copyCount == -1) {
				form.keepAllButton.setSelected(true);
			} else {
				form.keepLimitButton.setSelected(true);
				form.keepSpinner.setEnabled(true);
			}
		} else {
			form.backupEnabled = false;
			form.folderField.setText("");
			form.browseButton.setEnabled(false);
			form.keepAllButton.setEnabled(false);
			form.keepLimitButton.setEnabled(false);
			form.keepSpinner.setEnabled(false);
		}
	}
}
