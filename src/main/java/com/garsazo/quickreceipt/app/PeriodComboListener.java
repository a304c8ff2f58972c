/*
 * Translates the grouping combo's selected position into a period name in the report settings.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Event-handling class
 * 
 */
final class PeriodComboListener implements ItemListener {
   
	private ReportFrameBuilder form;
	private final JComboBox comboBox; 
   
	PeriodComboListener(ReportFrameBuilder form,JComboBox comboBox) {
		this.form = form;
		this.comboBox = comboBox;
	} 

	/**
	 * This method is called whenever the item state changes 
	 * 
	 * @param event
	 */
	public final void itemStateChanged(final ItemEvent event) {

		// This relies on item order: index 0 to 3 gives DAILY, WEEKLY, MONTHLY and YEARLY. Any
		// other index, including -1 when nothing is selected, leaves the previous value.
		if (comboBox.getSelectedIndex() == 0) {
			
			form.frame.reportSettings.setGroupBy("DAILY");
		}
		else if (comboBox.getSelectedIndex() == 1) {
			
			form.frame.reportSettings.setGroupBy("WEEKLY");
		}		
		else if (comboBox.getSelectedIndex() == 2) {

			form.frame.reportSettings.setGroupBy("MONTHLY");
		}		
		else if (comboBox.getSelectedIndex() == 3) {			

			form.frame.reportSettings.setGroupBy("YEARLY");
		}		

	}
}
