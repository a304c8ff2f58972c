package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.quickreceipt.listeners.CalendarDialog;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class CustomEndDateAction
  implements ActionListener
{
  private ReceiptPanel owner;
  
  CustomEndDateAction(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  /**
   * Presets the calendar to the stored end date, or to today when that date is below
   * ReceiptUtils.minTimestamp.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    GregorianCalendar defaultDate;
    if (owner.window.report.getEndDate().getTime() < ReceiptUtils.minTimestamp)
    {
      defaultDate = new GregorianCalendar();
    }
    else
    {
      Calendar rightNow = Calendar.getInstance();
      rightNow.setTimeInMillis(owner.window.report.getEndDate().getTime());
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
        // The end is pinned to 23:59:59.999 so that every moment of the last day falls inside the
        // range.
        selectedDate.set(11, 23);
        selectedDate.set(12, 59);
        selectedDate.set(13, 59);
        selectedDate.set(14, 999);
        owner.window.endYearField.setText(selectedDate.get(1) + "");
        owner.window.endMonthField.setText(ReceiptUtils.getMonthName(selectedDate.get(2)));
        owner.window.endDayField.setText(ReceiptUtils.padTwoDigits(selectedDate.get(5)));
        owner.window.report.setEndDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        // A confirmed dialog with no date blanks the fields and stores 0 as the end.
        owner.window.endYearField.setText("");
        owner.window.endMonthField.setText("");
        owner.window.endDayField.setText("");
        owner.window.report.setEndDate(new Timestamp(0L));
      }
    }
    // Runs whatever the dialog result, so using the picker always selects the custom range.
    owner.window.customRangeButton.setSelected(true);
    owner.window.report.setDateRange("CUSTOM");
  }
}
