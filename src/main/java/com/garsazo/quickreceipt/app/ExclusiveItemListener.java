package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Line item prices exclude tax when the exclusive option is selected.
 */
final class ExclusiveItemListener implements ItemListener {
	private PreferencesDialog2 dialog;

	ExclusiveItemListener(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) dialog.lineItemTaxMode = "exclusive";
	}
}
