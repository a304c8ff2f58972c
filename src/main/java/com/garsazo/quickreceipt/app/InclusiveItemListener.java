package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Line item prices include tax when the inclusive option is selected.
 */
final class InclusiveItemListener implements ItemListener {
	private PreferencesDialog2 dialog;

	InclusiveItemListener(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) dialog.lineItemTaxMode = "inclusive";
	}
}
