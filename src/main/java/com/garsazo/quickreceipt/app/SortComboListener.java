package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Event-handling class
 * 
 */
final class SortComboListener implements ItemListener {
   
	private ReportFrameBuilder form;
   
	SortComboListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * This method is called whenever the item state changes 
	 * 
	 * @param event
	 */
	public final void itemStateChanged(final ItemEvent event) {

		// Stores the index, not the item, so the criteria depend on the combo's item order. -1
		// means nothing is selected.
		form.frame.reportSettings.setBox2(form.frame.searchMode2Combo.getSelectedIndex());
	}
}
