/*
 * Item listener on the backup dialog's keep options that turns off the copy-count spinner once the
 * keep-all button is selected.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DisableOnSelectListener implements ItemListener {
	private RegularBackupDialog form;

	DisableOnSelectListener(RegularBackupDialog form) {
		this.form = form;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (form.keepAllButton.isSelected()) {
			form.keepSpinner.setEnabled(false);
		}
	}
}
