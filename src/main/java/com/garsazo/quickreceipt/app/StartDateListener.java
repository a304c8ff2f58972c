/*
 * Mirror of EndDateListener for the start of the report range. The chooser opens on the stored
 * start date or on today, and a picked date is stored at midnight in the frame's start fields and
 * in the report settings. Any click also selects the custom radio and sets the range to CUSTOM.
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
 * This listener is called when the user is interested in specifying a custom
 * start date.
 */
final class StartDateListener implements ActionListener {
	private ReportFrameBuilder3 builder;
	
	/**
	 * Constructs a StartDateListener with the given builder.
	 * @param builder the instance of ReportFrameBuilder3 to be used on this
	 * 		listener.
	 */
	StartDateListener(ReportFrameBuilder3 builder) {
		this.builder = builder;
	}
	
    /**
     * Responds to a user click on the start date button.
     */
    public final void actionPerformed(ActionEvent ae) {
    	GregorianCalendar cal;
    	// A start date below ReceiptUtils.minValidTimestamp counts as unset, so the chooser opens
    	// on the current date.
    	if (builder.frame.reportSettings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
    		cal = new GregorianCalendar();
    	} else {
    		Calendar temp = Calendar.getInstance();
    		temp.setTimeInMillis(builder.frame.reportSettings.getStartDate().getTime());
		    // Only year, month and day are carried over, so the chooser gets that date at
		    // midnight.
		    cal = new GregorianCalendar(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DAY_OF_MONTH));
    	}
    	DateChooserDialog dialog = new DateChooserDialog(builder.frame, cal);
	    
	    // Only a result of 1 from showDialog updates the date; any other result leaves the fields
	    // and settings unchanged.
	    if(dialog.showDialog() == 1) {
	        cal = dialog.getSelectedDate();
	        if (cal != null) {
	        	// Sets the first millisecond of the picked day so that the range covers the whole
	        	// start day.
	        	cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
	        	cal.set(GregorianCalendar.MINUTE, 0);
	        	cal.set(GregorianCalendar.SECOND, 0);
	        	cal.set(GregorianCalendar.MILLISECOND, 0);
	        
	        	builder.frame.startYearField.setText(cal.get(Calendar.YEAR) + "");
	            builder.frame.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
	            builder.frame.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
	            builder.frame.reportSettings.setStartDate(new Timestamp(cal.getTimeInMillis()));
	        } else {
	        	// A null selection empties the three fields and stores epoch zero as the start
	        	// date.
	        	builder.frame.startYearField.setText("");
	            builder.frame.startMonthField.setText("");
	            builder.frame.startDayField.setText("");
	            builder.frame.reportSettings.setStartDate(new Timestamp(0L));
	        }
	    }
	    // This runs whatever the chooser returned, so opening it always switches the report to a
	    // custom range.
	    builder.frame.customRadio.setSelected(true);
	    builder.frame.reportSettings.setDateRange("CUSTOM");
    }
}
