/*
 * Shows a modal month calendar for picking a date, starting from a calendar the caller supplies,
 * and reports whether a choice was made. showDialog builds a navigation row, a 7-by-7 day grid and
 * a bottom row, then blocks in setVisible until a handler disposes the dialog. The navigation
 * buttons rewrite the month and year labels and call refreshDays, which rebuilds the grid from
 * those label texts, so the labels are the only record of the month being viewed. The day, today
 * and clear buttons set selectedDate and dateChosen before disposing. The date-difference and
 * escape handlers in this package reach into the package-private fields owner, resources,
 * selectedDate and dateChosen.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class DateChooserDialog extends JDialog implements ActionListener {
    JFrame owner;

    /**
     * Set to false just before the modal wait and to true by each handler that picks or clears a
     * date; showDialog reads it once setVisible returns.
     */
    boolean dateChosen;

    /**
     * Must be non-null when showDialog runs, because the labels, the highlight in refreshDays and
     * the time of day carried into a picked date all read from it; Clear leaves it null.
     */
    GregorianCalendar selectedDate;

    Localizer resources;

    private JLabel monthLabel;

    private JLabel yearLabel;

    private JPanel dayGrid;

    /**
     * Shared by every instance and refilled by each constructor, with indices 0 to 11 matching
     * Calendar.MONTH. The month on view is recovered from the label's text with indexOf, so the
     * twelve localized names must all differ.
     */
    private static ArrayList monthNames;

    public DateChooserDialog(JFrame owner, GregorianCalendar selectedDate) {
	super(owner, "", true);
	JRootPane rootPane = getRootPane();
	InputMap inputMap = rootPane.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	inputMap.put(stroke, "escape");
	ActionMap actionMap = rootPane.getActionMap();
	// Escape is bound on the root pane for any focused child. Its action only disposes the dialog,
	// so dateChosen stays false and showDialog returns 2.
	actionMap.put("escape", new EscapeCloseAction(this));

	this.owner = owner;
	this.selectedDate = selectedDate;
	this.resources = new Localizer();
	monthNames = new ArrayList(12);

	monthNames.add(resources.getString("month.jan"));
	monthNames.add(resources.getString("month.feb"));
	monthNames.add(resources.getString("month.mar"));
	monthNames.add(resources.getString("month.apr"));
	monthNames.add(resources.getString("month.may"));
	monthNames.add(resources.getString("month.jun"));
	monthNames.add(resources.getString("month.jul"));
	monthNames.add(resources.getString("month.aug"));
	monthNames.add(resources.getString("month.sep"));
	monthNames.add(resources.getString("month.oct"));
	monthNames.add(resources.getString("month.nov"));
	monthNames.add(resources.getString("month.dec"));
    }

    public final GregorianCalendar getSelectedDate() {
	return selectedDate;
    }

    /**
     * Returns 1 when a date was picked or cleared and 2 when the dialog closed any other way. Each
     * call adds a fresh set of panels to the content pane.
     */
    public final int showDialog() {
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());

	JButton decrementYearButton;
	JButton incrementYearButton;
	JButton decrementMonthButton;
	JButton incrementMonthButton;
	JPanel clearButtonPanel;
	JPanel dateDiffPanel;
	JPanel yearPanel;
	JButton todayButton;
	JButton dateDiffButton;
	JButton clearButton;
	JPanel monthPanel;
	(monthPanel = new JPanel()).setLayout(new BoxLayout(monthPanel, BoxLayout.X_AXIS));
	(yearPanel = new JPanel()).setLayout(new BoxLayout(yearPanel, BoxLayout.X_AXIS));
	(clearButtonPanel = new JPanel()).setLayout(new BoxLayout(clearButtonPanel, BoxLayout.X_AXIS));
	monthPanel.add(decrementMonthButton = new JButton("<"));
	// Fixed label widths keep the navigation row from shifting as month names and years of
	// different lengths are shown.
	monthPanel.add(monthLabel = new JLabel(String.valueOf(monthNames.get(selectedDate.get(Calendar.MONTH))), JLabel.CENTER));
	monthLabel.setMinimumSize(new Dimension(80, 17));
	monthLabel.setMaximumSize(new Dimension(80, 17));
	monthLabel.setPreferredSize(new Dimension(80, 17));
	monthPanel.add(incrementMonthButton = new JButton(">"));
	yearPanel.add(decrementYearButton = new JButton("<<"));
	yearPanel.add(yearLabel = new JLabel(String.valueOf(selectedDate.get(Calendar.YEAR)), JLabel.CENTER), BorderLayout.CENTER);
	yearLabel.setMinimumSize(new Dimension(50, 17));
	yearLabel.setMaximumSize(new Dimension(50, 17));
	yearLabel.setPreferredSize(new Dimension(50, 17));
	yearPanel.add(incrementYearButton = new JButton(">>"));

	decrementYearButton.addActionListener(this);
	decrementMonthButton.addActionListener(this);
	incrementMonthButton.addActionListener(this);
	incrementYearButton.addActionListener(this);

	decrementYearButton.setToolTipText(resources.getString("calendar.prevYear"));
	decrementMonthButton.setToolTipText(resources.getString("calendar.prevMonth"));
	incrementMonthButton.setToolTipText(resources.getString("calendar.nextMonth"));
	incrementYearButton.setToolTipText(resources.getString("calendar.nextYear"));

	JPanel navigationPanel = new JPanel(new GridLayout(1, 3));

	clearButton = new JButton(resources.getString("calendar.clear"));
	clearButton.setActionCommand("CLEAR");
	clearButton.addActionListener(this);
	clearButtonPanel.add(clearButton);
	navigationPanel.add(clearButtonPanel);

	navigationPanel.add(monthPanel);
	navigationPanel.add(yearPanel);

	JPanel lowestPanel = new JPanel(new GridLayout(1, 2));
	Calendar today = Calendar.getInstance();

	String dateStr = "";
	// Builds the today caption from the first five characters of MainFrame.dateFormat, so that
	// format must be at least five characters long. Y becomes the year; C, M and F become the
	// month label from ReceiptUtils; D becomes the zero-padded day; any other character is copied.
	// A format such as Y-M-D yields year, dash, month label, dash, two-digit day.
	for (int x = 0; x < 5; x++) {
	    switch (MainFrame.dateFormat.charAt(x)) {
	    case 'Y':
		dateStr += today.get(Calendar.YEAR);
		break;
	    case 'C':
	    case 'M':
	    case 'F':
		dateStr += ReceiptUtils.getMonthLabel(today.get(Calendar.MONTH));
		break;
	    case 'D':
		dateStr += ReceiptUtils.padTwoDigits(today.get(Calendar.DATE));
		break;
	    default:
		dateStr += MainFrame.dateFormat.charAt(x);
	    }
	}

	todayButton = new JButton(resources.getString("calendar.today") + " : " + dateStr);
	todayButton.setForeground(AppHelpers.blueColor);
	todayButton.setActionCommand("TODAY");
	todayButton.addActionListener(this);

	dateDiffButton = new JButton(resources.getString("calendar.byDateDiff"));
	// This button has its own listener, so its text never reaches actionPerformed.
	dateDiffButton.addActionListener(new DateDiffButtonListener(this));

	dateDiffPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	dateDiffPanel.add(dateDiffButton);
	JPanel todayPanel;
	(todayPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING))).add(todayButton);
	lowestPanel.add(dateDiffPanel);
	lowestPanel.add(todayPanel);

	// Seven rows of seven: one header row of weekday names plus 42 slots. That is enough for a
	// 31-day month starting on Sunday, which uses 6 blanks + 31 days = 37 slots.
	dayGrid = new JPanel(new GridLayout(7, 7));
	refreshDays();

	contentPane.add(CustomerDao.wrapComponent(navigationPanel), BorderLayout.NORTH);
	contentPane.add(CustomerDao.wrapComponent(dayGrid), BorderLayout.CENTER);
	contentPane.add(CustomerDao.wrapComponent(lowestPanel), BorderLayout.SOUTH);

	setResizable(false);
	// Reset before the modal wait, so a dialog closed with Escape or the window button reports no
	// choice.
	dateChosen = false;
	pack();

	setLocation(((owner.getToolkit().getScreenSize().width) / 2 - (owner.getWidth() / 2)), ((owner.getToolkit().getScreenSize().height) / 2 - (owner.getHeight() / 2)));
	// This call sets the final position, centred on the owner, replacing the setLocation just
	// before it.
	setLocationRelativeTo(owner);
	// The dialog is modal, so this blocks until a handler calls dispose.
	setVisible(true);
	if (!dateChosen)
	    return 2;
	return 1;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	// Dispatch is by button text first, then by action command. Day buttons carry their number as
	// text, so they fall through to the last branch.
	String actionInvoked = ((JButton) e.getSource()).getText();
	String actionCommand = ((JButton) e.getSource()).getActionCommand();

	if (actionInvoked.equals("<")) {
	    // Month stepping wraps at both ends without touching the year label: January with < shows
	    // December of the same year, and December with > shows January.
	    int index = monthNames.indexOf(monthLabel.getText());

	    if (index == 0)
		index = 11;
	    else
		index--;
	    monthLabel.setText((String) monthNames.get(index));
	    refreshDays();
	} else if (actionInvoked.equals(">")) {
	    int index = monthNames.indexOf(monthLabel.getText());

	    if (index == 11)
		index = 0;
	    else
		index++;
	    monthLabel.setText((String) monthNames.get(index));
	    refreshDays();
	} else if (actionInvoked.equals("<<")) {
	    // If the year label does not parse, stepping starts from 0, so << gives -1.
	    int year = 0;
	    try {
		year = Integer.parseInt(yearLabel.getText());
	    } catch (NumberFormatException ex) {
		System.err.println(ex.toString());
	    }
	    yearLabel.setText(String.valueOf(--year));
	    refreshDays();
	} else if (actionInvoked.equals(">>")) {
	    int year = 0;
	    try {
		year = Integer.parseInt(yearLabel.getText());
	    } catch (NumberFormatException ex) {
		System.err.println(ex.toString());
	    }
	    yearLabel.setText(String.valueOf(++year));
	    refreshDays();
	} else if (actionCommand.equals("CLEAR")) {
	    dateChosen = true;
	    selectedDate = null;
	    dispose();
	} else if (actionCommand.equals("TODAY")) {
	    Calendar today = Calendar.getInstance();
	    // Takes today's calendar date but keeps the hour, minute and second of the previous
	    // selection.
	    selectedDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE),
		    selectedDate.get(Calendar.SECOND));
	    dateChosen = true;
	    dispose();
	} else {

	    // A day button. The month comes from the label's position in monthNames, the year from the
	    // year label and the day from the button text, and the time of day is kept from the old
	    // selection.
	    int index = monthNames.indexOf(monthLabel.getText());
	    int year = 0;
	    int date = 0;

	    try {
		year = Integer.parseInt(yearLabel.getText());
		date = Integer.parseInt(actionInvoked);
	    } catch (NumberFormatException ex) {
		System.err.println(ex.toString());
	    }
	    selectedDate = new GregorianCalendar(year, index, date, selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), selectedDate.get(Calendar.SECOND));
	    // Non-lenient mode makes later field reads throw on out-of-range values instead of rolling
	    // them over. The grid only offers days up to daysInMonth, so the day is in range.
	    selectedDate.setLenient(false);
	    dateChosen = true;
	    dispose();
	}
    }

    /**
     * GridLayout fills cells in insertion order, so the steps must run in this order: clear,
     * weekday headers, leading blanks, day buttons, trailing blanks.
     */
    private void refreshDays() {
	dayGrid.removeAll();

	int monthIndex = monthNames.indexOf(monthLabel.getText());
	int year = 0;
	try {
	    year = Integer.parseInt(yearLabel.getText());
	} catch (NumberFormatException ex) {
	    System.err.println(ex.toString());
	}

	GregorianCalendar firstDayOfMonth = new GregorianCalendar(year, monthIndex, 1);
	firstDayOfMonth.setLenient(false);

	// Monday-first column of the 1st: Monday is 0 and Sunday is 6. It is also the number of blank
	// cells placed before day 1, so a month starting on Wednesday gets 2 blanks.
	int firstDayNo = 0;
	switch (firstDayOfMonth.get(Calendar.DAY_OF_WEEK)) {
	case Calendar.SUNDAY:
	    firstDayNo = 6;
	    break;
	case Calendar.MONDAY:
	    firstDayNo = 0;
	    break;
	case Calendar.TUESDAY:
	    firstDayNo = 1;
	    break;
	case Calendar.WEDNESDAY:
	    firstDayNo = 2;
	    break;
	case Calendar.THURSDAY:
	    firstDayNo = 3;
	    break;
	case Calendar.FRIDAY:
	    firstDayNo = 4;
	    break;
	case Calendar.SATURDAY:
	    firstDayNo = 5;
	    break;
	}

	dayGrid.add(new JLabel(resources.getString("calendar.mon"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.tue"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.wed"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.thu"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.fri"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.sat"), JLabel.CENTER));
	dayGrid.add(new JLabel(resources.getString("calendar.sun"), JLabel.CENTER));

	for (int c = 1; c <= firstDayNo; c++) {
	    dayGrid.add(new JLabel(""));
	}

	Calendar currentDate = Calendar.getInstance();
	for (int count = 1; count <= daysInMonth(); count++) {
	    JButton button = new JButton(String.valueOf(count));
	    dayGrid.add(button);
	    button.setToolTipText(resources.getString("calendar.click"));
	    button.addActionListener(this);

	    // Today's cell is highlighted cyan. The selected-date check runs after it, so when both
	    // match, the pink selected style and tooltip win.
	    if ((count == currentDate.get(Calendar.DATE)) && (monthIndex == currentDate.get(Calendar.MONTH)) && (year == currentDate.get(Calendar.YEAR))) {
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.setForeground(AppHelpers.blueColor);
		button.setBackground(Color.cyan);
		button.setToolTipText(resources.getString("calendar.today"));
	    }

	    if ((count == selectedDate.get(Calendar.DATE)) && (monthIndex == selectedDate.get(Calendar.MONTH)) && (year == selectedDate.get(Calendar.YEAR))) {
		button.setForeground(AppHelpers.redColor);
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.setBackground(Color.pink);
		button.setToolTipText(resources.getString("calendar.selected"));
	    }
	}

	// Pads the 42 day slots after the blanks and days already placed. A 30-day month starting on
	// Sunday uses 6 + 30 = 36 cells, so filler runs from 37 to 42 and adds 6 blanks.
	for (int filler = firstDayNo + daysInMonth() + 1; filler <= 42; filler++) {
	    dayGrid.add(new JLabel(""));
	}
	// Needed after removeAll and add so the rebuilt buttons are laid out and painted while the
	// dialog is open.
	repaint();
	validate();
    }

    /**
     * Counts days for the month and year in the labels, not for selectedDate. The label's
     * zero-based index is shifted to 1-12 before the comparisons.
     */
    private int daysInMonth() {
	int monthIndex = monthNames.indexOf(monthLabel.getText());
	monthIndex++;
	int year = 0;
	try {
	    year = Integer.parseInt(yearLabel.getText());
	} catch (NumberFormatException ex) {
	    System.err.println(ex.toString());
	}
	if ((monthIndex == 4) || (monthIndex == 6) || (monthIndex == 9) || (monthIndex == 11)) {
	    return 30;
	} else if (monthIndex == 2) {
	    // isLeapYear is applied to the year in the label: a year divisible by 100 but not by 400
	    // gets 28 days, and one divisible by 400 gets 29.
	    if (selectedDate.isLeapYear(year))
		return 29;
	    else
		return 28;
	} else {
	    return 31;
	}
    }
}
