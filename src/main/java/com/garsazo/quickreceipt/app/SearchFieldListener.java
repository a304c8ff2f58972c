/*
 * Keeps the first search text setting equal to the trimmed contents of searchText1Field on every
 * insert, remove or attribute change.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Event-handling class
 * 
 */
final class SearchFieldListener implements DocumentListener {
	   
	private ReportFrameBuilder form;
	
	SearchFieldListener(ReportFrameBuilder form) {
		this.form = form;
	} 
	
	   public final void insertUpdate(DocumentEvent event) {
		   syncValue();
	   }

	   public final void removeUpdate(DocumentEvent event) {
		   syncValue();
	   }

	   public final void changedUpdate(DocumentEvent event) {
		   syncValue();
	   }

	   /**
	    * Rereads the whole field instead of using the event, so "  abc " is stored as "abc".
	    */
	   private void syncValue() {
		   
		   form.frame.reportSettings.setTxtBox1(form.frame.searchText1Field.getText().trim());
	   }
}
