/*
 * Lets the user pick a start date in a dialog, seeded from the stored start date. The chosen day
 * is written to panel.owner's year, month and day fields and to its settings, while a null
 * selection clears the fields and stores a zero timestamp. The custom range is then selected.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.DateChooserDialog;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Action listener for opening the date picker dialog.
 */
final class DatePickerListener implements ActionListener {
	
	private RefreshTask panel;
	
	/**
	 * Creates a new date picker listener.
	 *
	 * @param panel the events panel
	 */
	DatePickerListener(RefreshTask panel) {
                this.panel = panel;
        }
	
	/** Show date picker dialog and update date fields. */
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar seedDate;
		Timestamp now;
		// Start dates below ReceiptUtils.minValidTimestamp, such as the zero timestamp stored on
		// clear, seed the dialog with today instead.
		if (panel.owner.settings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
			seedDate = new GregorianCalendar();
		} else {
			Calendar startDate;
			startDate = Calendar.getInstance();
			startDate.setTimeInMillis(panel.owner.settings.getStartDate().getTime());
			// Only year, month and day are copied, so the seed starts at the beginning of that
			// day.
			seedDate = new GregorianCalendar(
				startDate.get(Calendar.YEAR),
				startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DAY_OF_MONTH));
		}
		DateChooserDialog chooser;
		chooser = new DateChooserDialog(panel.owner, seedDate);
		int result;
		result = chooser.showDialog();
		// Any other result leaves the fields and the stored date as they were.
		if (result == 1) {
			GregorianCalendar selected;
			selected = chooser.getSelectedDate();
			if (selected != null) {
				selected.set(Calendar.HOUR_OF_DAY, 0);   // midnight
				selected.set(Calendar.MINUTE, 0);
				selected.set(Calendar.SECOND, 0);
				selected.set(Calendar.MILLISECOND, 0);
				panel.owner.startYear.setText(
					selected.get(Calendar.YEAR) + "");
				panel.owner.startMonth.setText(
					ReceiptUtils.getMonthLabel(
						selected.get(Calendar.MONTH)));
				panel.owner.startDay.setText(
					ReceiptUtils.padTwoDigits(
						selected.get(Calendar.DAY_OF_MONTH)));
				panel.owner.settings.setStartDate(
					new Timestamp(selected.getTimeInMillis()));
			} else {
				now = new Timestamp(0);
				panel.owner.startYear.setText("");
				panel.owner.startMonth.setText("");
				panel.owner.startDay.setText("");
				panel.owner.settings.setStartDate(now);
			}
		}
		// This runs for every dialog result, including one that changed nothing.
		panel.owner.customRadio.setSelected(true);
		panel.owner.settings.setDateRange("CUSTOM");
	}
}
