/*
 * Opens a date chooser for the report's end date, starting from the stored end date or from today.
 * It writes the chosen day into the year, month and day fields and into the settings. Whatever the
 * user does, it switches the range to custom.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.quickreceipt.support.DateChooserDialog;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class DateSelectListener implements ActionListener {
   private RefreshTask owner;

   DateSelectListener(RefreshTask owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      GregorianCalendar date;
      // An end date earlier than minValidTimestamp counts as unset, so the chooser opens on the
      // current date instead.
      if (owner.owner.settings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp) {
         date = new GregorianCalendar();
      } else {
         Calendar previous = Calendar.getInstance();
         previous.setTimeInMillis(owner.owner.settings.getEndDate().getTime());
         // Only year, month and day are copied, so the chooser starts at midnight of the stored
         // day.
         date = new GregorianCalendar(previous.get(Calendar.YEAR), previous.get(Calendar.MONTH),
               previous.get(Calendar.DATE));
      }
      
      DateChooserDialog calendarDlg = new DateChooserDialog(owner.owner, date);
      int response = calendarDlg.showDialog();
      // Only a response of 1 applies a change. Any other response leaves the stored end date as it
      // was.
      if (response == 1) {
         GregorianCalendar chosenDate = calendarDlg.getSelectedDate();
         if (chosenDate != null) {
            // The end date is pushed to 23:59:59.999 so that a range ending on that day includes
            // the whole day.
            chosenDate.set(Calendar.HOUR_OF_DAY, 23);
            chosenDate.set(Calendar.MINUTE, 59);
            chosenDate.set(Calendar.SECOND, 59);
            chosenDate.set(Calendar.MILLISECOND, 999);

            owner.owner.endYear.setText(chosenDate.get(Calendar.YEAR) + "");
            owner.owner.endMonth.setText(ReceiptUtils.getMonthLabel(chosenDate.get(Calendar.MONTH)));
            owner.owner.endDay.setText(ReceiptUtils.padTwoDigits(chosenDate.get(Calendar.DATE)));
            owner.owner.settings.setEndDate(new Timestamp(chosenDate.getTimeInMillis()));
         } else {
            owner.owner.endYear.setText("");
            owner.owner.endMonth.setText("");
            owner.owner.endDay.setText("");
            // A null selection clears the three fields and stores epoch zero, which the check at
            // the top compares against minValidTimestamp the next time the chooser opens.
            Timestamp empty = new Timestamp(0);
            owner.owner.settings.setEndDate(empty);
         }
      }
      // These two lines run even when the chooser was cancelled, so opening it always selects the
      // custom range.
      owner.owner.customRadio.setSelected(true);
      owner.owner.settings.setDateRange("CUSTOM");
   }
}
