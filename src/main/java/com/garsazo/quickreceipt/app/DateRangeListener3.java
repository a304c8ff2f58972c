/*
 * Fills a report panel's start and end date fields and its settings' date range when a preset
 * radio button fires. The listener reads the panel's radio buttons, text fields and settings
 * object directly at event time, so it must be built with the panel that owns them. Each preset
 * builds a start instant at the beginning of a day and an end instant at the last millisecond of a
 * day. It then writes the year, month label and two-digit day into the six fields, stores both
 * instants as timestamps, and records the preset's name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Holds only the panel reference; every value it changes lives on that panel.
 */
final class DateRangeListener3 implements ActionListener {
	private ReportOptionsPanel panel;

	DateRangeListener3(ReportOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Custom only records the range name and leaves the date fields and timestamps as they
		// are. If no radio button is selected, nothing changes at all.
		if (this.panel.customRadio.isSelected()) {
			this.panel.settings.setDateRange("CUSTOM");
		} else {
			Calendar calendar;
			if (this.panel.currentRadio.isSelected()) {
				calendar = Calendar.getInstance();
				// Starts are at 00:00:00.000 and ends at 23:59:59.999.
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Moving to day 1 keeps the month and year, so the start is the first of the
				// current month.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				this.panel.startYear.setText(calendar.get(Calendar.YEAR) + "");
				// Calendar.MONTH is zero-based and is passed unchanged to the label lookup.
				this.panel.startMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.startDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));
				// A fresh calendar is taken because the first one now points at the 1st with a
				// zeroed time.
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, 999);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// Last day of the current month: go to the 1st, add one month, then step back one
				// day. On the 15th of a 30-day month this gives the 1st of the next month, then
				// the 30th. Stepping back from the 1st avoids setting a day number the month may
				// not have.
				calendar.add(Calendar.MONTH, 1);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				this.panel.endYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.endMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.endDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
				this.panel.settings.setDateRange("CURRENT");
			} else if (this.panel.previousRadio.isSelected()) {
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// Adding -1 month to the 1st rolls back into the previous year when the current
				// month is January, because add carries into YEAR.
				calendar.add(Calendar.MONTH, -1);
				this.panel.startYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.startMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.startDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, 999);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// The day before the 1st of this month is the last day of the previous month,
				// whatever its length.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				this.panel.endYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.endMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.endDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
				this.panel.settings.setDateRange("PREVIOUS");
			} else if (this.panel.todayRadio.isSelected()) {
				// No day change here, so start and end fall on the current day.
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				this.panel.startYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.startMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.startDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, 999);
				this.panel.endYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.endMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.endDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
				this.panel.settings.setDateRange("TODAY");
			} else if (this.panel.yesterdayRadio.isSelected()) {
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Add is used rather than set, so on the 1st of a month yesterday becomes the last
				// day of the previous month.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				this.panel.startYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.startMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.startDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, 999);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				this.panel.endYear.setText(calendar.get(Calendar.YEAR) + "");
				this.panel.endMonth.setText(ReceiptUtils.getMonthLabel(calendar.get(Calendar.MONTH)));
				this.panel.endDay.setText(ReceiptUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
				this.panel.settings.setEndDate(new Timestamp(calendar.getTimeInMillis()));
				this.panel.settings.setDateRange("YESTERDAY");
			}
		}

	}
}
