/*
 * Records a monthly reset period on the dialog's live sequence when its month radio button is
 * chosen; the year listener does the same for yearly.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class MonthRadioListener implements ActionListener {
	private PatternNumberDialog owner;
	private final JRadioButton monthButton;
	
	MonthRadioListener(PatternNumberDialog owner, JRadioButton monthButton) {
		this.owner = owner;
		this.monthButton = monthButton;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		if (this.monthButton.isSelected()) {
			this.owner.document.setPeriod("MONTH");
		}
	}
}
