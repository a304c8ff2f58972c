/*
 * Keeps an account's category string in step with one checkbox. Selecting the box at index appends
 * a comma and the setting's extension unless that text is already present, and deselecting removes
 * that text from the category.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class SettingToggleListener implements ItemListener {
	private	final JCheckBox[] checkBoxes;
	private	final int                index;
	private	final NumberSequence                  setting;
	private AccountDialog                    panel;
	
	SettingToggleListener(AccountDialog panel, JCheckBox[] checkBoxes, int index, NumberSequence setting) {
		this.panel = panel;
		this.checkBoxes = checkBoxes;
		this.index = index;
		this.setting = setting;
	}
	
	@Override
	public final void itemStateChanged( ItemEvent e ) {
		if (checkBoxes[index].isSelected()) {
			// The test is a plain substring search: with category ,AB, a setting whose extension
			// is A counts as present, so nothing is added.
			if (panel.account.getCategory().indexOf("," + setting.getExt()) < 0) {
				// Add the setting to the collection
				panel.account.setCategory(panel.account.getCategory() + "," + setting.getExt());
			}
		} else {			
			// Remove the setting from the collection
			panel.account.setCategory(ReceiptUtils.replaceAll(panel.account.getCategory(), "," + setting.getExt(), ""));
		}
	}
}
