/*
 * Writes a monthly reset period into the dialog's document when its radio button is chosen; the
 * isSelected check skips events where that button is not the selected one.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class MonthRadioListener
	implements ActionListener {

	private NumberingDialog dialog;
	
	private final JRadioButton button;

	MonthRadioListener(NumberingDialog dialog,
                       JRadioButton button) {
		
		this.dialog = dialog;
        this.button = button;
    }

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
        if (this.button.isSelected()) {
        	// The same MONTH string that NumberingDialog compares, ignoring case, when it lays out
        	// the reset controls.
        	this.dialog.document.setResetPeriod("MONTH");
        }
    }
}
