/*
 * Shows or hides a column by writing the string "true" or "false" into the column definition's
 * shown setting, following the checkbox at each item event. Unlike AmountToggleListener, it leaves
 * all widths unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.quickreceipt.report.ColumnDef;

final class LogCheckBoxListener implements ItemListener {
	LogCheckBoxListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JCheckBox paramJCheckBox, ColumnDef paramColumnDef) {
		box = paramJCheckBox;
		model = paramColumnDef;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		if (box.isSelected())
			model.setShown("true");
		else
			model.setShown("false");
	}

	private final JCheckBox box;
	private final ColumnDef model;
}
