/*
 * Fills the report window's start and end date fields and its settings from whichever date range
 * radio button is selected. The buttons are tested in order: custom, current month, previous
 * month, today, yesterday. Custom only records the range name and leaves the dates as typed. Every
 * other range sets the start to 00:00:00.000 and the end to 23:59:59.999 in the default time zone.
 * If no button is selected, nothing changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Manages the report frame date range radio buttons.
 */
final class DateRangeListener2 implements ActionListener {
    /**
     * The parent window.
     */
	private ReportFrame2 report;

	/**
     * Radio button listener for selecting a date range.
     * @param event the event
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
    	// The custom range keeps whatever dates are already in the fields and settings.
    	if (report.customRadio.isSelected()) {
    		report.settings.setDateRange("CUSTOM");

    	} else if (report.currentRadio.isSelected()) {
    		// Set the start date to the first day of the current month.
    		Calendar calendar = Calendar.getInstance();
    		// Zeroing the time fields and then moving to day 1 turns 17 March 14:25 into 1 March
    		// 00:00:00.000.
    		calendar.set(Calendar.HOUR_OF_DAY,0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND,0);
    		calendar.set(Calendar.MILLISECOND,0);
    		calendar.set(Calendar.DAY_OF_MONTH, 1);
    		report.startYearField.setText(calendar.get(Calendar.YEAR) + "");
    		// Calendar.MONTH is zero-based, so January is passed as 0.
    		report.startMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.startDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));

    		// Set the end date to the last day of the current month.
    		calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,23);
    		calendar.set(Calendar.MINUTE,59);
    		calendar.set(Calendar.SECOND,59);
    		calendar.set(Calendar.MILLISECOND,999);
    		// Moving to day 1 before adding a month matters: 31 January plus one month clamps to
    		// 29 February, and minus one day would then give 28 February. From day 1, 17 February
    		// 2024 goes 1 February, 1 March, 29 February.
    		calendar.set(Calendar.DAY_OF_MONTH, 1);
    		calendar.add(Calendar.MONTH, 1);
    		calendar.add(Calendar.DATE, -1);
    		report.endYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.endMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.endDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
    		// The range name is recorded after both dates are set.
    		report.settings.setDateRange("CURRENT");

    	} else if (report.previousRadio.isSelected()) {
    		// Set the start date to the first day of the previous month.
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND,0);
    		calendar.set(Calendar.MILLISECOND,0);
    		// Day 1 before going back a month avoids clamping, and the year follows: 17 January
    		// 2024 becomes 1 December 2023.
    		calendar.set(Calendar.DAY_OF_MONTH, 1);
    		calendar.add(Calendar.MONTH, -1);
    		report.startYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.startMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.startDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));

    		// Set the end date to the last day of the previous month.
    		calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,23);
    		calendar.set(Calendar.MINUTE,59);
    		calendar.set(Calendar.SECOND,59);
    		calendar.set(Calendar.MILLISECOND,999);
    		// The last day of the previous month is the day before the first of this one; 17 March
    		// 2024 goes 1 March, then 29 February.
    		calendar.set(Calendar.DAY_OF_MONTH, 1);
    		calendar.add(Calendar.DATE, -1);
    		report.endYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.endMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.endDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
    		report.settings.setDateRange("PREVIOUS");

    	} else if (report.todayRadio.isSelected()) {
    		// Set the start date to today at midnight.
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND,0);
    		calendar.set(Calendar.MILLISECOND,0);
    		report.startYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.startMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.startDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));

    		// Set the end date to today at 23:59:59.999.
    		calendar = Calendar.getInstance();
    		// Ending at 999 milliseconds makes the end cover the whole last second of the day.
    		calendar.set(Calendar.HOUR_OF_DAY,23);
    		calendar.set(Calendar.MINUTE,59);
    		calendar.set(Calendar.SECOND,59);
    		calendar.set(Calendar.MILLISECOND,999);
    		report.endYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.endMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.endDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
    		report.settings.setDateRange("TODAY");

    	} else if (report.yesterdayRadio.isSelected()) {
    		// Set the start date to yesterday at midnight.
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND,0);
    		calendar.set(Calendar.MILLISECOND,0);
    		// Going back one day also crosses month and year edges: 1 January becomes 31 December
    		// of the year before.
    		calendar.add(Calendar.DATE, -1);
    		report.startYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.startMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.startDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));

    		// Set the end date to yesterday at 23:59:59.999.
    		calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY,23);
    		calendar.set(Calendar.MINUTE,59);
    		calendar.set(Calendar.SECOND,59);
    		calendar.set(Calendar.MILLISECOND,999);
    		// Same one-day step as the start, so both ends fall on yesterday.
    		calendar.add(Calendar.DATE, -1);
    		report.endYearField.setText(calendar.get(Calendar.YEAR) + "");
    		report.endMonthField.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
    		report.endDayField.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    		report.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
    		report.settings.setDateRange("YESTERDAY");
    	}
    }

	/**
	 * Builds a new listener for the specified window.
	 * @param report the parent window
	 */
	DateRangeListener2(ReportFrame2 report) {
		// Every field and the settings are reached through this window, so it must be fully built
		// before any radio button fires.
		this.report = report;
	}
}
