/*
 * Fills in the report period when a period preset radio button of a ReportFrame3 is chosen. The
 * first selected button in the order Custom, Current, Previous, Today, Yesterday decides the
 * branch. Each non-custom branch builds a start and an end Calendar in the default time zone and
 * locale. Each writes year, month label and padded day into the frame's six text fields, then
 * stores matching Timestamps and a range name on frame.reportSettings.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Fills in the report period for the selected period preset.
 */
final class DateRangeSelectionListener implements ActionListener
{
	/**
	 * Shared frame whose radio buttons are read and whose date fields and reportSettings are
	 * written on every action.
	 */
	private ReportFrame3 frame;

	DateRangeSelectionListener( final ReportFrame3 aFrame )
	{
		frame = aFrame;
	}
	
	@Override
	public final void actionPerformed( final ActionEvent evt )
	{
		// Custom only records the range name, so the typed fields and stored dates stay unchanged.
		if( frame.customRadio.isSelected() )
		{
			frame.reportSettings.setDateRange( "CUSTOM" );
		}
		else if( frame.currentRadio.isSelected() )
		{
			final Calendar beginInstance = Calendar.getInstance();
			beginInstance.set( Calendar.HOUR_OF_DAY, 0 );
			beginInstance.set( Calendar.MINUTE, 0 );
			beginInstance.set( Calendar.SECOND, 0 );
			beginInstance.set( Calendar.MILLISECOND, 0 );
			// Clearing the time and then setting the day to 1 gives the first millisecond of the
			// current month; called on day 17 of month 3, this gives day 1 of month 3 at
			// 00:00:00.000.
			beginInstance.set( Calendar.DATE, 1 );
			frame.startYearField.setText( ( beginInstance.get( Calendar.YEAR ) ) + "" );
			// The month is passed as Calendar's zero-based value, 0 for January.
			frame.startMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( beginInstance.get( Calendar.MONTH ) ) );
			frame.startDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( beginInstance.get( Calendar.DATE ) ) );
			// The stored start date is the same instant the fields show, taken from
			// getTimeInMillis.
			frame.reportSettings.setStartDate( new Timestamp( beginInstance.getTimeInMillis() ) );
				
			final Calendar endInstance = Calendar.getInstance();
			endInstance.set( Calendar.HOUR_OF_DAY, 23 );
			endInstance.set( Calendar.MINUTE, 59 );
			endInstance.set( Calendar.SECOND, 59 );
			endInstance.set( Calendar.MILLISECOND, 999 );
			// Day 1, plus one month, minus one day lands on the last day of the current month; in
			// a 30-day month, day 1 of the next month minus one day is day 30. In December the
			// added month rolls to January of the next year, and the subtracted day rolls back to
			// 31 December. The time 23:59:59.999 survives both adds.
			endInstance.set( Calendar.DATE, 1 );
			endInstance.add( Calendar.MONTH, 1 );
			endInstance.add( Calendar.DATE, -1 );
			frame.endYearField.setText( endInstance.get( Calendar.YEAR ) + "" );
			frame.endMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( endInstance.get( Calendar.MONTH ) ) );
			frame.endDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( endInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setEndDate( new Timestamp( endInstance.getTimeInMillis() ) );
			// The range name is set only after both dates, so the settings hold a consistent
			// preset.
			frame.reportSettings.setDateRange( "CURRENT" );
		}
		else if( frame.previousRadio.isSelected() )
		{
			final Calendar beginInstance = Calendar.getInstance();
			beginInstance.set( Calendar.HOUR_OF_DAY, 0 );
			beginInstance.set( Calendar.MINUTE, 0 );
			beginInstance.set( Calendar.SECOND, 0 );
			beginInstance.set( Calendar.MILLISECOND, 0 );
			beginInstance.set( Calendar.DATE, 1 );
			// Moving back one month after pinning day 1 gives the start of the previous month; in
			// January, add also moves the year back by one.
			beginInstance.add( Calendar.MONTH, -1 );
			frame.startYearField.setText( ( beginInstance.get( Calendar.YEAR ) ) + "" );
			frame.startMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( beginInstance.get( Calendar.MONTH ) ) );
			frame.startDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( beginInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setStartDate( new Timestamp( beginInstance.getTimeInMillis() ) );
				
			final Calendar endInstance = Calendar.getInstance();
			endInstance.set( Calendar.HOUR_OF_DAY, 23 );
			endInstance.set( Calendar.MINUTE, 59 );
			endInstance.set( Calendar.SECOND, 59 );
			endInstance.set( Calendar.MILLISECOND, 999 );
			endInstance.set( Calendar.DATE, 1 );
			// Day 1 of the current month minus one day is the last day of the previous month, for
			// example day 28 or 29 of February when run in March.
			endInstance.add( Calendar.DATE, -1 );
			frame.endYearField.setText( ( endInstance.get( Calendar.YEAR ) ) + "" );
			frame.endMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( endInstance.get( Calendar.MONTH ) ) );
			frame.endDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( endInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setEndDate( new Timestamp( endInstance.getTimeInMillis() ) );
			
			frame.reportSettings.setDateRange( "PREVIOUS" );
		}
		else if( frame.todayRadio.isSelected() )
		{
			// Today spans from 00:00:00.000 to 23:59:59.999 of the current day, with no day
			// change.
			final Calendar beginInstance = Calendar.getInstance();
			beginInstance.set( Calendar.HOUR_OF_DAY, 0 );
			beginInstance.set( Calendar.MINUTE, 0 );
			beginInstance.set( Calendar.SECOND, 0 );
			beginInstance.set( Calendar.MILLISECOND, 0 );
			frame.startYearField.setText( ( beginInstance.get( Calendar.YEAR ) ) + "" );
			frame.startMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( beginInstance.get( Calendar.MONTH ) ) );
			frame.startDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( beginInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setStartDate( new Timestamp( beginInstance.getTimeInMillis() ) );

			final Calendar endInstance = Calendar.getInstance();
			endInstance.set( Calendar.HOUR_OF_DAY, 23 );
			endInstance.set( Calendar.MINUTE, 59 );
			endInstance.set( Calendar.SECOND, 59 );
			endInstance.set( Calendar.MILLISECOND, 999 );
			frame.endYearField.setText( ( endInstance.get( Calendar.YEAR ) ) + "" );
			frame.endMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( endInstance.get( Calendar.MONTH ) ) );
			frame.endDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( endInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setEndDate( new Timestamp( endInstance.getTimeInMillis() ) );
			
			frame.reportSettings.setDateRange( "TODAY" );
		}
		else if( frame.yesterdayRadio.isSelected() )
		{
			final Calendar beginInstance = Calendar.getInstance();
			beginInstance.set( Calendar.HOUR_OF_DAY, 0 );
			beginInstance.set( Calendar.MINUTE, 0 );
			beginInstance.set( Calendar.SECOND, 0 );
			beginInstance.set( Calendar.MILLISECOND, 0 );
			// Stepping back one day after clearing the time crosses month and year boundaries
			// through add; on day 1 of a month this gives the last day of the previous month.
			beginInstance.add( Calendar.DATE, -1 );
			frame.startYearField.setText( ( beginInstance.get( Calendar.YEAR ) ) + "" );
			frame.startMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( beginInstance.get( Calendar.MONTH ) ) );
			frame.startDayField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( beginInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setStartDate( new Timestamp( beginInstance.getTimeInMillis() ) );

			final Calendar endInstance = Calendar.getInstance();
			endInstance.set( Calendar.HOUR_OF_DAY, 23 );
			endInstance.set( Calendar.MINUTE, 59 );
			endInstance.set( Calendar.SECOND, 59 );
			endInstance.set( Calendar.MILLISECOND, 999 );
			// The same one-day step as the start keeps both bounds on the same calendar day.
			endInstance.add( Calendar.DATE, -1 );
			frame.endYearField.setText( endInstance.get( Calendar.YEAR ) + "" );
			frame.endMonthField.setText( com.garsazo.quickreceipt.support.ReceiptUtils.getMonthLabel( endInstance.get( Calendar.MONTH ) ) );
			frame.endDayField.setText(  com.garsazo.quickreceipt.support.ReceiptUtils.padTwoDigits( endInstance.get( Calendar.DATE ) ) );
			frame.reportSettings.setEndDate( new Timestamp( endInstance.getTimeInMillis() ) );
			frame.reportSettings.setDateRange( "YESTERDAY" );
		}
	}
}
