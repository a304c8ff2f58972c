/*
 * Collects years, months, weeks and days and turns them into a date offset from today, either
 * added or subtracted. The constructor wires the Escape key, the OK and Cancel listeners and the
 * four text fields, which share one integer verifier. display lays out the form and blocks in
 * setVisible because the dialog is modal. The OK listener calls computeResult, which sets result
 * and confirmed, and closes the dialog only on success; the caller then reads isConfirmed and
 * getResult. The add or subtract choice lives in addMode, which the combo box's item listener
 * keeps in step.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class DateDiffDialog extends JDialog {
    private JFrame owner;

    /**
     * Written by computeResult and by the cancel and escape handlers. It starts false, so closing
     * with the window button reports no confirmation.
     */
    boolean confirmed;

    private JButton okButton;

    private JButton cancelButton;

    private Localizer resources;

    private ActionListener okListener;

    private ActionListener cancelListener;

    JComboBox operationBox;

    private JTextField yearsField;

    private JTextField monthsField;

    private JTextField weeksField;

    private JTextField daysField;

    private GregorianCalendar result;

    /**
     * Starts true to match the first combo item, which is selected by default.
     */
    boolean addMode = true;

    /**
     * One verifier instance serves all four fields; it needs the dialog only for its beep.
     */
    private InputVerifier verifier = new IntegerInputVerifier(this);

    public DateDiffDialog(JFrame owner, Localizer resources) {
	super(owner, "", true);
	JRootPane rootPane = getRootPane();
	InputMap inputMap = rootPane.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	inputMap.put(stroke, "escape");

	ActionMap actionMap = rootPane.getActionMap();
	actionMap.put("escape", new EscapeCancelAction(this));

	okListener = new DateDiffOkListener(this);
	cancelListener = new DateDiffCancelListener(this);

	this.owner = owner;
	this.resources = resources;

	yearsField = new JTextField(3);
	yearsField.setInputVerifier(verifier);
	yearsField.setHorizontalAlignment(JTextField.RIGHT);

	monthsField = new JTextField(3);
	monthsField.setInputVerifier(verifier);
	monthsField.setHorizontalAlignment(JTextField.RIGHT);

	weeksField = new JTextField(3);
	weeksField.setInputVerifier(verifier);
	weeksField.setHorizontalAlignment(JTextField.RIGHT);

	daysField = new JTextField(3);
	daysField.setInputVerifier(verifier);
	daysField.setHorizontalAlignment(JTextField.RIGHT);
    }

    public final void display() {
	JPanel northPanel = new JPanel();
	northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.PAGE_AXIS));

	northPanel.add(AppHelpers.createMessagePanel("calendar.byDateDiffTips", (String[]) null));

	JPanel centerPanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();

	// Row 0 holds the column captions, and row 1 holds the combo box and the four fields, each in
	// the same column as its caption.
	constraints.gridx = 0;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(0, 2, 0, 2);

	constraints.gridy = 0;
	centerPanel.add(new JLabel(resources.getString("caleadar.addSubtract")), constraints);
	constraints.gridx = 1;
	centerPanel.add(new JLabel(resources.getString("caleadar.years")), constraints);
	constraints.gridx = 2;
	centerPanel.add(new JLabel(resources.getString("caleadar.months")), constraints);
	constraints.gridx = 3;
	centerPanel.add(new JLabel(resources.getString("caleadar.weeks")), constraints);
	constraints.gridx = 4;
	centerPanel.add(new JLabel(resources.getString("caleadar.days")), constraints);

	constraints.gridx = 0;
	constraints.gridy = 1;

	Vector items = new Vector();
	items.add(resources.getString("caleadar.add"));
	items.add(resources.getString("caleadar.subtract"));
	operationBox = new JComboBox(items);
	operationBox.addItemListener(new OperationChangeListener(this));

	centerPanel.add(operationBox, constraints);
	constraints.gridx = 1;
	centerPanel.add(yearsField, constraints);
	constraints.gridx = 2;
	centerPanel.add(monthsField, constraints);
	constraints.gridx = 3;
	centerPanel.add(weeksField, constraints);
	constraints.gridx = 4;
	centerPanel.add(daysField, constraints);

	northPanel.add(centerPanel);

	getContentPane().add(CustomerDao.wrapComponent(northPanel), BorderLayout.CENTER);

	Container parent = getContentPane();

	okButton = new JButton(resources.getString("button.ok"));
	okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
	okButton.addActionListener(okListener);
	cancelButton = new JButton(resources.getString("button.cancel"));
	cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
	cancelButton.addActionListener(cancelListener);

	parent.add(CustomerDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);

	pack();
	setResizable(false);
	setLocation(((owner.getToolkit().getScreenSize().width) / 2 - (owner.getWidth() / 2)), ((owner.getToolkit().getScreenSize().height) / 2 - (owner.getHeight() / 2)));
	// This call sets the final position, centred on the owner.
	setLocationRelativeTo(owner);
	setVisible(true);
    }

    public final boolean isConfirmed() {
	return confirmed;
    }

    /**
     * Blank or whitespace-only fields count as zero. Any other text that does not parse as an int,
     * including numbers outside int range, shows a message and leaves confirmed false, so the OK
     * listener keeps the dialog open.
     */
    final void computeResult() {
	int years = 0;
	int months = 0;
	int weeks = 0;
	int days = 0;

	try {
	    if (yearsField.getText().trim().length() > 0)
		years = Integer.parseInt(yearsField.getText());
	    if (monthsField.getText().trim().length() > 0)
		months = Integer.parseInt(monthsField.getText());
	    if (weeksField.getText().trim().length() > 0)
		weeks = Integer.parseInt(weeksField.getText());
	    if (daysField.getText().trim().length() > 0)
		days = Integer.parseInt(daysField.getText());

	} catch (NumberFormatException ex) {
	    String[] message = { resources.getString("calendar.integerOnly") };
	    AccountDao.showDialog(owner, resources.getString("calendar.dateChooser"), resources.getString("calendar.dateChooser"), message, null);
	    confirmed = false;
	    return;
	}

	Calendar today = Calendar.getInstance();
	// Starts from today at midnight, so the time of day is always 00:00:00.
	result = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
	// Units are applied largest first, and Calendar.add clamps the day when the target month is
	// shorter: the 31st of March plus one month gives the 30th of April. Negative entries reverse
	// the direction, so adding -2 days equals subtracting 2.
	if (addMode) {
	    result.add(Calendar.YEAR, years);
	    result.add(Calendar.MONTH, months);
	    // Weeks are turned into days first, so 3 weeks become 21 days.
	    result.add(Calendar.DATE, 7 * weeks);
	    result.add(Calendar.DATE, days);
	} else {
	    result.add(Calendar.YEAR, -1 * years);
	    result.add(Calendar.MONTH, -1 * months);
	    result.add(Calendar.DATE, -7 * weeks);
	    result.add(Calendar.DATE, -1 * days);
	}
	confirmed = true;
    }

    public final GregorianCalendar getResult() {
	return result;
    }
}
