/*
 * Writes a yearly reset period into the dialog's document when the radio button it was given is
 * selected at the time of the action event.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class YearRadioListener
	implements ActionListener {

	private NumberingDialog dialog;
	
	private final JRadioButton button;

	YearRadioListener(NumberingDialog dialog, JRadioButton button) {
		
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		
		if (this.button.isSelected()){
			this.dialog.document.setResetPeriod("YEAR");
		}
	}
}
