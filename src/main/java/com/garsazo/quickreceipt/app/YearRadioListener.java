/*
 * Records a yearly reset period on the dialog's live sequence when its year radio button is
 * chosen; the month listener does the same for monthly.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class YearRadioListener implements ActionListener {
	private PatternNumberDialog owner;
	private final JRadioButton yearButton;
	
	YearRadioListener(PatternNumberDialog owner, JRadioButton yearButton) {
		this.owner = owner;
		this.yearButton = yearButton;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		if (this.yearButton.isSelected()) {
			this.owner.document.setPeriod("YEAR");
		}
	}
}
