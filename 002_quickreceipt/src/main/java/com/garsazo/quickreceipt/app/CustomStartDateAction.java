package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.quickreceipt.listeners.CalendarDialog;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class CustomStartDateAction
  implements ActionListener
{
  private ReceiptPanel owner;
  
  CustomStartDateAction(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  /**
   * Presets the calendar to the stored start date, or to today when that date is below
   * ReceiptUtils.minTimestamp.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    GregorianCalendar defaultDate;
    if (owner.window.report.getStartDate().getTime() < ReceiptUtils.minTimestamp)
    {
      defaultDate = new GregorianCalendar();
    }
    else
    {
      Calendar rightNow = Calendar.getInstance();
      rightNow.setTimeInMillis(owner.window.report.getStartDate().getTime());
      // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the time of day is dropped.
      defaultDate = new GregorianCalendar(rightNow.get(1), rightNow.get(2), rightNow.get(5));
    }
    CalendarDialog dialog = new CalendarDialog(owner.window, defaultDate);
    int result = dialog.showDialog();
    if (result == 1)
    {
      GregorianCalendar selectedDate = dialog.getSelectedDate();
      if (selectedDate != null)
      {
        // Fields 11 to 14 are HOUR_OF_DAY to MILLISECOND; the start is pinned to midnight so the
        // whole first day counts.
        selectedDate.set(11, 0);
        selectedDate.set(12, 0);
        selectedDate.set(13, 0);
        selectedDate.set(14, 0);
        owner.window.startYearField.setText(selectedDate.get(1) + "");
        owner.window.startMonthField.setText(ReceiptUtils.getMonthName(selectedDate.get(2)));
        owner.window.startDayField.setText(ReceiptUtils.padTwoDigits(selectedDate.get(5)));
        owner.window.report.setStartDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        // A confirmed dialog with no date blanks the fields and stores 0 as the start.
        owner.window.startYearField.setText("");
        owner.window.startMonthField.setText("");
        owner.window.startDayField.setText("");
        owner.window.report.setStartDate(new Timestamp(0L));
      }
    }
    // Runs whatever the dialog result, so using the picker always selects the custom range.
    owner.window.customRangeButton.setSelected(true);
    owner.window.report.setDateRange("CUSTOM");
  }
}
