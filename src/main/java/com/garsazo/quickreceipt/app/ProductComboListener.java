/*
 * Copies the id of the LookupValue selected in the given combo into the report settings as the
 * status id.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.model.LookupValue;

/**
 * Event-handling class
 * 
 */
final class ProductComboListener implements ItemListener {
   
	private ReportFrameBuilder form;
	private final JComboBox comboBox; 
   
	ProductComboListener(ReportFrameBuilder form,JComboBox comboBox) {
		this.form = form;
		this.comboBox = comboBox;
	} 

	/**
	 * This method is called whenever the item state changes 
	 * 
	 * @param event
	 */
	public final void itemStateChanged(final ItemEvent event) {

		// The cast assumes every item of this combo is a LookupValue.
		form.frame.reportSettings.setStatusId(((LookupValue)comboBox.
				getSelectedItem()).getId());
	}
}
