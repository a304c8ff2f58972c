/*
 * Reacts to the reset check box in NumberingDialog by enabling or disabling the reset-to field and
 * both period buttons, and by writing the matching reset settings into the dialog's document.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class ResetToggleListener
	implements ItemListener {

	private NumberingDialog dialog;
	
	private final JCheckBox    checkBox;
    private final JTextField   resetToField;
    private final JRadioButton monthButton;
    private final JRadioButton yearButton;

    ResetToggleListener(NumberingDialog dialog,
                        JCheckBox checkBox,
                        JTextField resetToField,
                        JRadioButton monthButton,
                        JRadioButton yearButton) {
    	
    	this.dialog = dialog;
    	this.checkBox = checkBox;
        this.resetToField = resetToField;
        this.monthButton  = monthButton;
        this.yearButton   = yearButton;
    }

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		
		if (checkBox.isSelected()) {
			resetToField.setEnabled(true);
			monthButton.setEnabled(true);
			yearButton.setEnabled(true);
			// setSelected sends no ActionEvent to MonthRadioListener, which is why the period is
			// also written directly below.
			monthButton.setSelected(true);
			
			/* set default values to always reset monthly */
			this.dialog.document.setResetPeriod("MONTH");
			this.dialog.document.setResetStart(1);
			// Switching reset on overwrites any earlier reset start with 1 and shows it; switching
			// it off clears only the period, so the old start stays in document.
			this.resetToField.setText("1");
		}
		else {
			resetToField.setEnabled(false);
			monthButton.setEnabled(false);
			yearButton.setEnabled(false);
			this.dialog.document.setResetPeriod("");
		}
	}
}
