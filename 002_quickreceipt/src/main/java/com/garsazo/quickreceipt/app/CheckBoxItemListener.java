/*
 * Keeps a RawDataReport's column set in step with one check box: selecting the box adds the column
 * named by key, and clearing it removes that column.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxItemListener implements ItemListener {

	CheckBoxItemListener(RawDataReport frame, JCheckBox box, String targetField) {
		owner = frame;
		checkBox = box;
		key = targetField;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Reads the box's current state rather than the event's, so each event applies the final
		// selection.
		if(checkBox.isSelected()) {
			owner.rawData.addColumn(key);
		} else {
			owner.rawData.removeColumn(key);
		}
	}

	private RawDataReport owner;
	private final JCheckBox checkBox;
	private final String key;
}
