/*
 * Handles the start-date button. It opens a date chooser on the current start date, then puts the
 * chosen day into the start year, month and day fields and into the shared report settings. The
 * range is then marked custom whatever the user did. The stored start is set to the first
 * millisecond of the day, so the whole chosen day is included.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.quickreceipt.support.DateChooserDialog;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Event-handling class
 * 
 */
final class StartDateChooserListener implements ActionListener {
   
	private ReportFrameBuilder form;
   
	StartDateChooserListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * Lets the user choose the start date and switches to a custom range 
	 * 
	 * @param event
	 */
	public final void actionPerformed(final ActionEvent event) {

        GregorianCalendar startDate = null;
        
        // A start earlier than ReceiptUtils.minValidTimestamp is treated as not set, and the
        // chooser opens on the current date.
        if (form.frame.reportSettings.getStartDate().getTime() < 
        		ReceiptUtils.minValidTimestamp) {

        	startDate = new GregorianCalendar();
        }
        else {
        	Calendar tempC = Calendar.getInstance();
        	tempC.setTimeInMillis(form.frame.reportSettings.getStartDate().getTime()); 
            // Keeping only year, month and date drops the time of day before the value is handed
            // to the chooser.
            startDate = new GregorianCalendar(tempC.get(Calendar.YEAR), 
            		                          tempC.get(Calendar.MONTH), 
            		                          tempC.get(Calendar.DATE)); 
        }	        

        DateChooserDialog dateDlg = 
		    new DateChooserDialog(form.frame,startDate);
		
		int dlgResult = dateDlg.showDialog();
		
		GregorianCalendar dateSelected = null;
		
		// The selection is applied only when showDialog returns 1; otherwise nothing changes here
		// except the range switch at the end.
		if (dlgResult == 1) {
			
			dateSelected = dateDlg.getSelectedDate();
			
			if (dateSelected != null) {

				// Midnight, 00:00:00.000, is the lower bound; it pairs with the 23:59:59.999 that
				// the end-date listener sets.
				dateSelected.set(Calendar.HOUR_OF_DAY,0);
				dateSelected.set(Calendar.MINUTE,0);
				dateSelected.set(Calendar.SECOND,0);
				dateSelected.set(Calendar.MILLISECOND,0);

		    	form.frame.startYearField.setText(
		    		new StringBuilder().append(dateSelected.get(java.util.Calendar.YEAR)).toString());
		    	form.frame.startMonthField.setText(ReceiptUtils.getMonthLabel(dateSelected.get(java.util.Calendar.MONTH)));
		    	form.frame.startDayField.setText(ReceiptUtils.padTwoDigits(dateSelected.get(java.util.Calendar.DAY_OF_MONTH)));
		    	
				form.frame.reportSettings.setStartDate(
    		         new Timestamp(dateSelected.getTimeInMillis()));		    	
			}
			else {
		    	// A null selection blanks the three fields and stores epoch zero as the start.
		    	form.frame.startYearField.setText("");
		    	form.frame.startMonthField.setText("");
		    	form.frame.startDayField.setText("");
		    	
				form.frame.reportSettings.setStartDate(new Timestamp(0));
			}
		}		        

		// This always runs, so opening and cancelling the chooser still selects the custom radio
		// and the CUSTOM range.
		form.frame.customRadio.setSelected(true);
		form.frame.reportSettings.setDateRange("CUSTOM");
	}
}
