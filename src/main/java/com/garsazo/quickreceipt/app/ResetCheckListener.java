/*
 * Switches the reset options of the pattern number dialog on and off from the reset check box,
 * writing the chosen state straight into the live sequence.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class ResetCheckListener implements ItemListener {
	private PatternNumberDialog owner;
	private final JCheckBox checkBox;
	private final JRadioButton monthButton;
	private final JRadioButton yearButton;
	private final JTextField resetField;
	
	ResetCheckListener(PatternNumberDialog owner, JCheckBox checkBox, JTextField resetField, JRadioButton monthButton, JRadioButton yearButton) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.resetField = resetField;
		this.monthButton = monthButton;
		this.yearButton = yearButton;
	}
	
	public final void itemStateChanged(ItemEvent itemEvent) {
		if (this.checkBox.isSelected()) {
			this.resetField.setEnabled(true);
			this.monthButton.setEnabled(true);
			this.yearButton.setEnabled(true);
			// Ticking always starts from a monthly reset back to 1, overwriting any earlier period
			// and start number, and shows 1 in the field to match.
			this.monthButton.setSelected(true);
			this.owner.document.setPeriod("MONTH");
			this.owner.document.setStartNumber(1);
			this.resetField.setText("1");
		} else {
			this.resetField.setEnabled(false);
			this.monthButton.setEnabled(false);
			this.yearButton.setEnabled(false);
			// An empty period means no reset; the start number is left as it was.
			this.owner.document.setPeriod("");
		}
	}
}
