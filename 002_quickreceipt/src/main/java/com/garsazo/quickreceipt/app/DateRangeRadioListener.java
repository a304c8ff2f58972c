/*
 * Fills the report's date range from whichever range radio button of ReportFrame2 is selected. For
 * the current month, previous month, today and yesterday choices, it computes a start at
 * 00:00:00.000 and an end at 23:59:59.999 in the default time zone. It writes each date's year,
 * month name and two-digit day into the frame's from and to fields. It stores both dates as
 * Timestamps on the report, along with a range tag. The custom choice only sets the tag.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Listens to date range radio buttons event.
 */
final class DateRangeRadioListener implements ActionListener {

    /** The report frame whose date range is updated. */
    private ReportFrame2 reportFrame;

    /**
     * Creates a date range listener with the specified
     * report frame.
     * @param reportFrame the report frame whose date range is updated
     */
    DateRangeRadioListener(ReportFrame2 reportFrame) {
        this.reportFrame = reportFrame;
    }

    /**
     * Do some range date filter activities
     * depending on the button clicked.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The radios are tested in this order and the first selected one wins; if none is selected
        // the report is left untouched. For custom, the dates and text fields keep whatever they
        // already hold.
        if (reportFrame.customRadio.isSelected()) {
            reportFrame.report.setDateRange("CUSTOM");
        } else if (reportFrame.currentRadio.isSelected()) {
            Calendar rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            // Moving to day 1 at midnight gives the first instant of the current month.
            rightNow.set(Calendar.DATE, 1);
            reportFrame.fromYearField.setText("" + rightNow.get(Calendar.YEAR));
            // Calendar months run from 0 for January, and that 0-based value is what getMonthName
            // receives.
            reportFrame.fromMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.fromDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setStartDate(new Timestamp(rightNow.getTimeInMillis()));
            // A fresh calendar is needed because the one above has been moved back to day 1.
            rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            // Day 1 is set before adding a month so the month step starts from a day every month
            // has. From the 31st of January, adding a month first would land on the last day of
            // February. Called on the 15th of April, the steps give 1 April, then 1 May, then back
            // one day to 30 April 23:59:59.999.
            rightNow.set(Calendar.DATE, 1);
            rightNow.add(Calendar.MONTH, 1);
            rightNow.add(Calendar.DATE, -1);
            reportFrame.toYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.toMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.toDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setEndDate(new Timestamp(rightNow.getTimeInMillis()));
            reportFrame.report.setDateRange("CURRENT");
        } else if (reportFrame.previousRadio.isSelected()) {
            Calendar rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            rightNow.set(Calendar.DATE, 1);
            // Going to day 1 first and then back one month gives the first of the previous month.
            // In January the year rolls back too, so the from year field shows the earlier year.
            rightNow.add(Calendar.MONTH, -1);
            reportFrame.fromYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.fromMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.fromDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setStartDate(new Timestamp(rightNow.getTimeInMillis()));
            rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            rightNow.set(Calendar.DATE, 1);
            // The day before the first of this month is the last day of the previous month,
            // whatever its length: 28, 29, 30 or 31.
            rightNow.add(Calendar.DATE, -1);
            reportFrame.toYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.toMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.toDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setEndDate(new Timestamp(rightNow.getTimeInMillis()));
            reportFrame.report.setDateRange("PREVIOUS");
        } else if (reportFrame.todayRadio.isSelected()) {
            Calendar rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            // Today keeps the current date and only sets the clock to the day's boundaries.
            reportFrame.fromYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.fromMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.fromDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setStartDate(new Timestamp(rightNow.getTimeInMillis()));
            rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            reportFrame.toYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.toMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.toDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setEndDate(new Timestamp(rightNow.getTimeInMillis()));
            reportFrame.report.setDateRange("TODAY");
        } else if (reportFrame.yesterdayRadio.isSelected()) {
            Calendar rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            // Adding -1 day rolls over month and year, so on the 1st of a month the start is the
            // last day of the previous month.
            rightNow.add(Calendar.DATE, -1);
            reportFrame.fromYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.fromMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.fromDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setStartDate(new Timestamp(rightNow.getTimeInMillis()));
            rightNow = Calendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            // The end is also shifted back one day, so start and end fall on the same date,
            // yesterday.
            rightNow.add(Calendar.DATE, -1);
            reportFrame.toYearField.setText("" + rightNow.get(Calendar.YEAR));
            reportFrame.toMonthField.setText(ReceiptUtils.getMonthName(rightNow.get(Calendar.MONTH)));
            reportFrame.toDayField.setText(ReceiptUtils.padTwoDigits(rightNow.get(Calendar.DATE)));
            reportFrame.report.setEndDate(new Timestamp(rightNow.getTimeInMillis()));
            reportFrame.report.setDateRange("YESTERDAY");
        }
    }
}
