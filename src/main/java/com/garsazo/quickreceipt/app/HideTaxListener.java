/*
 * Reacts to the dialog's hide-all-tax checkbox. When it becomes checked, it builds a balloon tip
 * on the given label with the hide-all-tax hint, then clears and disables both tax rate fields.
 * When it is unchecked it only re-enables them, so cleared rates stay empty until retyped.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;

final class HideTaxListener implements ItemListener {
	private PreferencesDialog2 dialog;
	private final JLabel tipLabel;
	
	HideTaxListener(PreferencesDialog2 dialog, JLabel tipLabel) {
		this.dialog = dialog;
		this.tipLabel = tipLabel;
	}
	
	// SWITCH: Hide all tax
	@Override
	public final void itemStateChanged(ItemEvent evt) {
		if (dialog.hideAllTaxBox.isSelected()) {
			BalloonTip tipComp = new BalloonTip(tipLabel, dialog.localizer.getString("preferencesFrame.hideAllTaxTips"));
			dialog.taxRateField.setText("");
			dialog.taxRateField.setEnabled(false);
			dialog.taxRate2Field.setText("");
			dialog.taxRate2Field.setEnabled(false);
		}
		else {
			dialog.taxRateField.setEnabled(true);			
			dialog.taxRate2Field.setEnabled(true);			
		}
		
	}

}
