package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.DateChooserDialog;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/* Action to show available calendar date picker */
final class DatePickAction implements ActionListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;

	/** Text field for the year */
	private final JTextField yearField;

	/** Text field for the month */
	private final JTextField monthField;

	/** Text field for the day */
	private final JTextField dayField;

	/**
	 * Sole constructor
	 * 
	 * @param frame      The parent frame
	 * @param yearField  Year field
	 * @param monthField Month field
	 * @param dayField   Day field
	 */
	DatePickAction(BaseDocumentFrame frame, JTextField yearField, JTextField monthField, JTextField dayField) {
		this.frame = frame;
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}

	/* Popup date picker */
	@Override
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar calendar;
		// A document date below ReceiptUtils.minValidTimestamp opens the picker on the current date
		// instead.
		if (frame.document.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
			calendar = new GregorianCalendar();
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.document.getDate().getTime());
			// Rebuilt field by field, so the picker starts at the stored date down to the second.
			// Milliseconds are dropped.
			calendar = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND));
		}
		DateChooserDialog dialog = new DateChooserDialog(frame, calendar);
		int status = dialog.showDialog();
		// Only status 1 changes anything. Any other status leaves the fields and the document date
		// as they were.
		if (status == 1) {
			GregorianCalendar selected = dialog.getSelectedDate();
			if (selected != null) {
				yearField.setText("" + selected.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based, so March reaches formatMonthByStyle as 2. The day passes
				// through padTwoDigits.
				monthField.setText(ReceiptUtils.formatMonthByStyle(selected.get(Calendar.MONTH), frame.document.getDateFormat()));
				dayField.setText(ReceiptUtils.padTwoDigits(selected.get(Calendar.DATE)));
				frame.document.setDate(new Timestamp(selected.getTimeInMillis()));
			} else {
				// A null selection clears the date. All three fields go blank and the document
				// date is stored as timestamp 0.
				yearField.setText("");
				monthField.setText("");
				dayField.setText("");
				frame.document.setDate(new Timestamp(0));
			}
			frame.refresh();
		}
	}
}
