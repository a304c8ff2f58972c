/*
 * Keeps the recycle-bin dialog's keepDays in step with its combo box, mapping positions 0 to 4
 * onto 0, 30, 60, 90 and 180 days. For example, the fourth entry sets 90.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class RecycleDaysListener implements ItemListener {

	private RecycleBinDialog2 dialog;
	private final JComboBox combo;

	RecycleDaysListener(RecycleBinDialog2 dialog, JComboBox combo) {
		this.dialog = dialog;
		this.combo = combo;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Each run reads the current selection, so the deselect and select events of one change
		// both set the same value. An index outside 0–4 leaves keepDays unchanged.
		if (combo.getSelectedIndex() == 0)
			dialog.keepDays = 0;
		else if (combo.getSelectedIndex() == 1)
			dialog.keepDays = 30;
		else if (combo.getSelectedIndex() == 2)
			dialog.keepDays = 60;
		else if (combo.getSelectedIndex() == 3)
			dialog.keepDays = 90;
		else if (combo.getSelectedIndex() == 4)
			dialog.keepDays = 180;
	}
}
