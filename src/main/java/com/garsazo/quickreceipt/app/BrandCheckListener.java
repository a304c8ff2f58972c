package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Event-handling class
 * 
 */
final class BrandCheckListener implements ItemListener {
   
	private ReportFrameBuilder form;
   
	BrandCheckListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * This method is called whenever the item state changes 
	 * 
	 * @param event
	 */
	public final void itemStateChanged(final ItemEvent event) {

		// Reads the checkbox itself rather than the event, so the criteria always mirror its
		// current state.
		form.frame.reportSettings.setShowBrand(form.frame.brandBox.isSelected());
	}
}
