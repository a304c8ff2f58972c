/*
 * Lets the user pick a report end date in a date chooser that opens on the current setting. The
 * chosen date is written both to the frame's year, month and day fields and to the report
 * settings. Whatever the chooser returns, the custom radio is then selected and the range becomes
 * CUSTOM.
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
 * This listener is called when the user is interested in specifying a custom end date.
 */
final class EndDateListener implements ActionListener {
	private ReportFrameBuilder3 builder;
	
	/**
	 * Constructs an EndDateListener with the given builder.
	 * @param builder the instance of ReportFrameBuilder3 to be used on this
	 * 		listener.
	 */
	EndDateListener(ReportFrameBuilder3 builder) {
		this.builder = builder;
	}
	
    /**
     * Responds to a user click on the end date button.
     */
    public final void actionPerformed(ActionEvent ae) {
    	GregorianCalendar cal;
    	// An end date below ReceiptUtils.minValidTimestamp counts as unset, so the chooser opens
    	// on the current date.
    	if (builder.frame.reportSettings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp) {
    		cal = new GregorianCalendar();
    	} else {
    		Calendar temp = Calendar.getInstance();
    		temp.setTimeInMillis(builder.frame.reportSettings.getEndDate().getTime());
		    // Only year, month and day are carried over, so the stored 23:59:59.999 time does not
		    // reach the chooser.
		    cal = new GregorianCalendar(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DAY_OF_MONTH));
    	}
    	DateChooserDialog dialog = new DateChooserDialog(builder.frame, cal);
	    
	    // Only a result of 1 from showDialog changes the date; any other result leaves the fields
	    // and settings as they were.
	    if(dialog.showDialog() == 1) {
	        cal = dialog.getSelectedDate();
	        if (cal != null) {
	        	// Moves the picked day to its last millisecond so that the range takes in the
	        	// whole end day.
	        	cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
	        	cal.set(GregorianCalendar.MINUTE, 59);
	        	cal.set(GregorianCalendar.SECOND, 59);
	        	cal.set(GregorianCalendar.MILLISECOND, 999);
	        	builder.frame.endYearField.setText(cal.get(Calendar.YEAR) + "");
	            builder.frame.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
	            builder.frame.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
	            builder.frame.reportSettings.setEndDate(new Timestamp(cal.getTimeInMillis()));
	        } else {
	        	// A null selection empties the three fields and stores epoch zero as the end date.
	        	builder.frame.endYearField.setText("");
		        builder.frame.endMonthField.setText("");
		        builder.frame.endDayField.setText("");
		        builder.frame.reportSettings.setEndDate(new Timestamp(0L));
	        }
	    }
	    // This runs even when the chooser was not confirmed, so just opening it switches the
	    // report to a custom range.
	    builder.frame.customRadio.setSelected(true);
	    builder.frame.reportSettings.setDateRange("CUSTOM");
    }
}
