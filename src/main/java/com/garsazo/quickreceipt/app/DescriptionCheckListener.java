package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Event-handling class
 * 
 */
final class DescriptionCheckListener implements ItemListener {
   
	private ReportFrameBuilder form;
   
	DescriptionCheckListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * This method is called whenever the item state changes 
	 * 
	 * @param event
	 */
	public final void itemStateChanged(final ItemEvent event) {

		// Reads the checkbox itself rather than the event, so the criteria always mirror its
		// current selected state.
		form.frame.reportSettings.setShowDescription(form.frame.descriptionBox.isSelected());
	}
}
