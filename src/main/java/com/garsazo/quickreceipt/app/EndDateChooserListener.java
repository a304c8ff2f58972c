/*
 * Handles the end-date button. It opens a date chooser on the current end date, then writes the
 * chosen day into the end year, month and day fields and into the shared report settings. The date
 * range is always marked custom afterwards. The stored end is moved to the last millisecond of the
 * chosen day, so the whole day falls inside the range.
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
final class EndDateChooserListener implements ActionListener {
   
	private ReportFrameBuilder form;
   
	EndDateChooserListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * Lets the user choose the end date and switches to a custom range 
	 * 
	 * @param event
	 */
	public final void actionPerformed(final ActionEvent event) {

        GregorianCalendar endDate = null;
        
        // An end date earlier than ReceiptUtils.minValidTimestamp is treated as not set, so the
        // chooser opens on today instead.
        if (form.frame.reportSettings.getEndDate().getTime() < 
        		ReceiptUtils.minValidTimestamp) {

        	endDate = new GregorianCalendar();
        }
        else {
        	Calendar tempC = Calendar.getInstance();
        	tempC.setTimeInMillis(form.frame.reportSettings.getEndDate().getTime()); 
            // Only year, month and date are kept, so the chooser receives midnight of the stored
            // day rather than its 23:59:59.999 time.
            endDate = new GregorianCalendar(tempC.get(Calendar.YEAR), 
            		                          tempC.get(Calendar.MONTH), 
            		                          tempC.get(Calendar.DATE)); 
        }	        

        DateChooserDialog dateDlg = 
		    new DateChooserDialog(form.frame,endDate);
		
		int dlgResult = dateDlg.showDialog();
		
		GregorianCalendar dateSelected = null;
		
		// Only a dialog result of 1 changes the date; any other result leaves the fields and
		// settings as they were, but the range still becomes custom below.
		if (dlgResult == 1) {
			
			dateSelected = dateDlg.getSelectedDate();
			
			if (dateSelected != null) {

				// Setting 23:59:59.999 makes records timestamped at any time on the chosen day
				// count as inside the range.
				dateSelected.set(Calendar.HOUR_OF_DAY,23);
				dateSelected.set(Calendar.MINUTE,59);
				dateSelected.set(Calendar.SECOND,59);
				dateSelected.set(Calendar.MILLISECOND,999);

		    	form.frame.endYearField.setText(
		    		new StringBuilder().append(dateSelected.get(java.util.Calendar.YEAR)).toString());
		    	form.frame.endMonthField.setText(ReceiptUtils.getMonthLabel(dateSelected.get(java.util.Calendar.MONTH)));
		    	form.frame.endDayField.setText(ReceiptUtils.padTwoDigits(dateSelected.get(java.util.Calendar.DAY_OF_MONTH)));
		    	
				form.frame.reportSettings.setEndDate(
    		         new Timestamp(dateSelected.getTimeInMillis()));		    	
			}
			else {
		    	// A null selection blanks the three fields and stores epoch zero as the end date.
		    	form.frame.endYearField.setText("");
		    	form.frame.endMonthField.setText("");
		    	form.frame.endDayField.setText("");
		    	
				form.frame.reportSettings.setEndDate(new Timestamp(0));
			}
		}		        

		// This runs after every dialog result, so opening and cancelling the chooser still selects
		// the custom radio and the CUSTOM range.
		form.frame.customRadio.setSelected(true);
		form.frame.reportSettings.setDateRange("CUSTOM");
	}
}
