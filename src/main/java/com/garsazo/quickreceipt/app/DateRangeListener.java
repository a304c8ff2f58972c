/*
 * Turns the date-range radio button selected in a ReportOptionsDialog into concrete start and end
 * dates. It writes the year, month label and two-digit day into the dialog's date fields and
 * stores matching Timestamps and a range tag on the dialog's reportSettings. Checks run in the
 * order custom, current, previous, today, yesterday, and the first selected button wins. If none
 * is selected, nothing changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class DateRangeListener implements ActionListener {
	private ReportOptionsDialog dialog;
	  
	DateRangeListener(ReportOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Calendar cal;
		
	    // CUSTOM only sets the tag and leaves the fields and stored dates as they are, so typed
	    // dates are kept; validateInput later rejects this range when either date is 0.
	    if (dialog.customRadio.isSelected()) {
	    	dialog.reportSettings.setDateRange("CUSTOM");
	    	return;
	    }

	    if (dialog.currentRadio.isSelected()) {
	    	//first
	    	cal = Calendar.getInstance();
			
			// Start of the current month is midnight on day 1 in the default zone of
			// Calendar.getInstance().
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.DATE, 1);
			
			// The month label is built from the 0-based Calendar.MONTH, and the fields always show
			// the same values that are stored as the Timestamp.
			dialog.startYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setStartDate(new Timestamp(cal.getTimeInMillis()));
	    			
	    	//last
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);

			// Setting day 1 before adding a month avoids clamping, because 31 Jan + 1 month would
			// give 29 Feb 2024. From 15 Feb 2024 the steps are 1 Feb, then 1 Mar, then minus a
			// day, giving 29 Feb 23:59:59.999.
			cal.set(Calendar.DATE, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DATE, -1);
			
			dialog.endYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setEndDate(new Timestamp(cal.getTimeInMillis()));
			
			dialog.reportSettings.setDateRange("CURRENT");
			
			return;	
	    }

	    if (dialog.previousRadio.isSelected()) {
	    	//first
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.DATE, 1);
			
			// Stepping back a month from day 1 never clamps, and Calendar rolls the year when
			// needed: on 10 Jan 2024 the start becomes 1 Dec 2023 00:00.
			cal.add(Calendar.MONTH, -1);
			
			dialog.startYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setStartDate(new Timestamp(cal.getTimeInMillis()));
	    			
	    	//last
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);

			// Day 1 of the current month minus one day is the last day of the previous month, so 1
			// Mar 2024 gives 29 Feb 2024 23:59:59.999.
			cal.set(Calendar.DATE, 1);
			cal.add(Calendar.DATE, -1);
			
			dialog.endYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setEndDate(new Timestamp(cal.getTimeInMillis()));
			
			dialog.reportSettings.setDateRange("PREVIOUS");
			
			return;	
	    }
	    
	    if (dialog.todayRadio.isSelected()) {
	    	//first
	    	cal = Calendar.getInstance();
			
			// Today spans midnight to 23:59:59.999 of the current date, with no day change.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			
			dialog.startYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setStartDate(new Timestamp(cal.getTimeInMillis()));
	    			
	    	//last
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);

			dialog.endYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setEndDate(new Timestamp(cal.getTimeInMillis()));
			
			dialog.reportSettings.setDateRange("TODAY");
			
			return;	
	    }
	    
	    if (dialog.yesterdayRadio.isSelected()) {
	    	//first
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			
			// The time is zeroed before stepping back a day, and the step crosses month and year
			// edges: on 1 Mar 2024 the start is 29 Feb 2024 00:00.
			cal.add(Calendar.DAY_OF_MONTH, -1);		
			
			dialog.startYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setStartDate(new Timestamp(cal.getTimeInMillis()));
	    			
	    	//last
	    	cal = Calendar.getInstance();
			
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			
			cal.add(Calendar.DAY_OF_MONTH, -1);
			
			dialog.endYearField.setText(cal.get(Calendar.YEAR)+"");
			dialog.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
			dialog.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
			
			dialog.reportSettings.setEndDate(new Timestamp(cal.getTimeInMillis()));
			
			dialog.reportSettings.setDateRange("YESTERDAY");
			
			return;	
	    }
	}
}
