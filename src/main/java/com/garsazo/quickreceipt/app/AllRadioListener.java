/*
 * Handles the "all" radio button. Once it is selected, the account category becomes "ALL" and
 * every category check box passed in is disabled and cleared.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

final class AllRadioListener implements ItemListener {
	private AccountDialog owner;

	private final JRadioButton radioButton;

	private final JCheckBox[] checkBoxes;

	AllRadioListener(AccountDialog owner, JRadioButton radioButton, JCheckBox[] checkBoxes) {
		this.owner = owner;
		this.radioButton = radioButton;
		this.checkBoxes = checkBoxes;
	}

	public final void itemStateChanged(ItemEvent e) {
		// Deselection events change nothing here.
		if (this.radioButton.isSelected()) {
			this.owner.account.setCategory("ALL");
			for (int i = 0; i < this.checkBoxes.length; i++) {
				this.checkBoxes[i].setEnabled(false);
				this.checkBoxes[i].setSelected(false);
			}
		}
	}
}
