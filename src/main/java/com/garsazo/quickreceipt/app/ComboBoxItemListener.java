package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.model.LookupValue;

/**
 * The listener that passes the id of the selected combo box entry on to the report settings.
 */
final class ComboBoxItemListener implements ItemListener {
	private ReportFrameBuilder3 builder;
	private final JComboBox box;
	
	/**
	 * Constructs a ComboBoxItemListener with the given builder and comboBox.
	 * @param b the instance of ReportFrameBuilder3 to be used on this listener.
	 * @param comboBox the combo box on which this listener will be placed.
	 */
	ComboBoxItemListener(ReportFrameBuilder3 b, JComboBox comboBox) {
		builder = b;
		this.box = comboBox;
	}
	
	/**
	 * Responds to a user selection of one of the combobox entries.
	 */
	public final void itemStateChanged(ItemEvent ie) {
		builder.frame.reportSettings.setStatusId(((LookupValue)box.getSelectedItem()).getId());
	}
}
