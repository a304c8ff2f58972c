/*
 * End-date button of the report's custom range opens a date chooser on the stored end date. A
 * chosen date goes into the end year, month and day fields and into the settings. Clearing the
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

final class CustomEndDateListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  
  CustomEndDateListener(ReportFrameBuilder2 owner)
  {
    this.owner = owner;
  }
  
  /**
   * Presets the calendar to the stored end date, or to today when that date is below
   * ReceiptUtils.minValidTimestamp.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    GregorianCalendar defaultDate;
    if (owner.frame.settings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp)
    {
      defaultDate = new GregorianCalendar();
    }
    else
    {
      Calendar rightNow = Calendar.getInstance();
      rightNow.setTimeInMillis(owner.frame.settings.getEndDate().getTime());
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
        // The end is pinned to the last millisecond of its day, so the whole last day is inside
        // the range. 15 March becomes 15 March 23:59:59.999.
        selectedDate.set(Calendar.HOUR_OF_DAY, 23);
        selectedDate.set(Calendar.MINUTE, 59);
        selectedDate.set(Calendar.SECOND, 59);
        selectedDate.set(Calendar.MILLISECOND, 999);
        owner.frame.endYearField.setText(selectedDate.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so March is passed as 2. The day is zero-padded, as in
        // "05".
        owner.frame.endMonthField.setText(ReceiptUtils.getMonthLabel(selectedDate.get(Calendar.MONTH)));
        owner.frame.endDayField.setText(ReceiptUtils.padTwoDigits(selectedDate.get(Calendar.DAY_OF_MONTH)));
        owner.frame.settings.setEndDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        owner.frame.endYearField.setText("");
        owner.frame.endMonthField.setText("");
        owner.frame.endDayField.setText("");
        // A cleared end is stored as timestamp 0, not as null.
        owner.frame.settings.setEndDate(new Timestamp(0L));
      }
    }
    // This also runs when the dialog was not confirmed, so opening the chooser always selects the
    // custom range.
    owner.frame.customRadio.setSelected(true);
    owner.frame.settings.setDateRange("CUSTOM");
  }
}
