/*
 * Start-date button of the report's custom range opens a date chooser on the stored start date. A
 * chosen date goes into the start year, month and day fields and into the settings. Clearing the
 * date blanks those fields and stores a zero timestamp. Either way the range switches to custom.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.quickreceipt.support.DateChooserDialog;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class CustomStartDateListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  
  CustomStartDateListener(ReportFrameBuilder2 owner)
  {
    this.owner = owner;
  }
  
  /**
   * Presets the calendar to the stored start date, or to today when that date is below
   * ReceiptUtils.minValidTimestamp.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    GregorianCalendar defaultDate;
    if (owner.frame.settings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp)
    {
      defaultDate = new GregorianCalendar();
    }
    else
    {
      Calendar rightNow = Calendar.getInstance();
      rightNow.setTimeInMillis(owner.frame.settings.getStartDate().getTime());
      // Only the date is kept, so the time of day is dropped.
      defaultDate = new GregorianCalendar(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
    }
    DateChooserDialog dialog = new DateChooserDialog(owner.frame, defaultDate);
    int result = dialog.showDialog();
    // Only a result of 1 applies the choice. Any other result leaves the fields and the stored
    // date as they were.
    if (result == 1)
    {
      GregorianCalendar selectedDate = dialog.getSelectedDate();
      if (selectedDate != null)
      {
        // The start is pinned to midnight so the whole first day counts.
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        // Minutes, seconds and milliseconds are cleared too. Together with the hour, 15 March
        // 14:30 becomes 15 March 00:00:00.000.
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        owner.frame.startYearField.setText(selectedDate.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so March is passed as 2. The day is zero-padded, as in
        // "05".
        owner.frame.startMonthField.setText(ReceiptUtils.getMonthLabel(selectedDate.get(Calendar.MONTH)));
        owner.frame.startDayField.setText(ReceiptUtils.padTwoDigits(selectedDate.get(Calendar.DAY_OF_MONTH)));
        owner.frame.settings.setStartDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        owner.frame.startYearField.setText("");
        owner.frame.startMonthField.setText("");
        owner.frame.startDayField.setText("");
        // A cleared start is stored as timestamp 0, not as null.
        owner.frame.settings.setStartDate(new Timestamp(0L));
      }
    }
    // This also runs when the dialog was not confirmed, so opening the chooser always selects the
    // custom range.
    owner.frame.customRadio.setSelected(true);
    owner.frame.settings.setDateRange("CUSTOM");
  }
}
