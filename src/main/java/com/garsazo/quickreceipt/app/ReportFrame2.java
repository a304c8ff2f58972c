package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.CustomerReport;
import com.garsazo.quickreceipt.model.Report;

/**
 * Report window with date range, folder and customer selection.
 */
public final class ReportFrame2 extends BaseReportFrame {
	/**
	 * Report generation parameters.
	 */
	public CustomerReport settings;
	/**
	 * The report format.
	 */
	JComboBox formatCombo;
	/**
	 * All fields format option.
	 */
	JRadioButton allRadio;
	/**
	 * Detail format option.
	 */
	JRadioButton detailRadio;
	/**
	 * Summary format option.
	 */
	JRadioButton summaryRadio;
	/**
	 * Customer selection list.
	 */
	public JList itemList;
	/**
	 * Selected customers list model.
	 */
	public DefaultListModel listModel;
	/**
	 * The action listener for the date range radio buttons.
	 */
	ActionListener radioListener;
    /**
     * Custom date range option.
     */
    JRadioButton customRadio;
    /**
     * Current month date range option.
     */
    JRadioButton currentRadio;
    /**
     * Previous month date range option.
     */
    JRadioButton previousRadio;
    /**
     * Yesterday date range option.
     */
    JRadioButton yesterdayRadio;
    /**
     * Today date range option.
     */
    JRadioButton todayRadio;
    /**
     * Starting year.
     */
    JTextField startYearField;
    /**
     * Staring month.
     */
    JTextField startMonthField;
    /**
     * Staring day.
     */
    JTextField startDayField;
    /**
     * Ending year.
     */
    JTextField endYearField;
    /**
     * Ending month.
     */
    JTextField endMonthField;
    /**
     * Ending day.
     */
    JTextField endDayField;
    /**
     * The date selection panel in the report dialog.
     */
    JPanel datePanel;
    /**
     * The folder selection control.
     */
    CheckList folderPicker;
    /**
     * Report option check boxes.
     */
    JCheckBox option1;
    JCheckBox option2;
    JCheckBox option3;
    JCheckBox option4;
    JCheckBox option5;
    JCheckBox option6;
    JCheckBox option7;
    
    /**
     * Builds the report window and loads its settings from the specified file.
     */
    public ReportFrame2(JFrame owner, Localizer messages, File file) {
    	// The fields below are created after the base frame has been set up with the settings
    	// file.
    	super(owner, messages, file);
		this.startYearField = new JTextField(5);
		this.startMonthField = new JTextField(3);
		this.startDayField = new JTextField(3);
		this.endYearField = new JTextField(5);
		this.endMonthField = new JTextField(3);
		this.endDayField = new JTextField(3);
		this.option1 = new JCheckBox();
		this.option2 = new JCheckBox();
		this.option3 = new JCheckBox();
		this.option4 = new JCheckBox();
		this.option5 = new JCheckBox();
		this.option6 = new JCheckBox();
		this.option7 = new JCheckBox();
    	this.settings = new CustomerReport();
    	this.allRadio = new JRadioButton();
    	this.detailRadio = new JRadioButton();
    	this.summaryRadio = new JRadioButton();
    	// listModel is not created here; setEntries needs it assigned before it is called.
    	this.itemList = new JList<>();
    	this.radioListener = new DateRangeListener2(this);

    	// Open settings file.
    	Report report;

    	// A loaded file replaces the default settings and must hold a CustomerReport. When load
    	// returns null, the fresh defaults are kept.
    	if ((report = Report.loadReport(file)) != null) {
    		this.settings = (CustomerReport) report;
    	}

		// Update the document field.
		this.document = this.settings;
		this.document.setSavedSummary(this.document.summaryXml());
    }

    /**
     * Displays the report dialog.
     */
	public final void showFrame() {
		// Lanuch the GUI builder.
		SwingUtilities.invokeLater(new ReportFrameBuilder2(this));
	}

	/**
	 * Validates user input.
	 * @return true if user input is valid
	 */
	@Override
	public final boolean validateInput() {
		// Check if the folder field is empty.
		if (this.settings.getFolder().length() == 0) {
			// Checked first, so a missing folder is reported even if the dates also conflict.
			// getFolder must not return null.
			String[] message = new String[1];
			message[0] = this.messages.getString("reportFrame.folderEmpty");
			AccountDao.showDialog(this, this.messages.getString("reportFrame.report"), this.messages.getString("reportFrame.report"), message, null);

			// Return false.
			this.saved = false;
			// Clearing saved marks the report as not saved whenever validation fails.
			return false;
		}

		// Check for date range conflicts.
		if (this.settings.getStartDate().getTime() > ReceiptUtils.minValidTimestamp && this.settings.getEndDate().getTime() > ReceiptUtils.minValidTimestamp && this.settings.getStartDate().after(this.settings.getEndDate())) {
			// Reached only when both dates are later than ReceiptUtils.minValidTimestamp and the
			// start is after the end. A date at or below that value counts as unset, which skips
			// the conflict check.
			String[] message = new String[1];
			message[0] = this.messages.getString("reportFrame.dateConflict");
			AccountDao.showDialog(this, this.messages.getString("reportFrame.report"), this.messages.getString("reportFrame.report"), message, null);

			// Return false.
			this.saved = false;
			return false;
		}

		// Success leaves the saved flag unchanged.
		return true;
	}

	/**
	 * Initializes the customer list.
	 * @param array the customers
	 */
	@Override
	public final void setEntries(Customer[] array) {
		// Customers are keyed by bill-to name, so customers sharing a name produce one entry.
		// Existing entries are kept, so repeated calls only append new names.
		for (int i = 0; i < array.length; i++) {
			if (!this.listModel.contains(array[i].getBillTo())) {
				this.listModel.addElement(array[i].getBillTo());
				// settings.customers receives exactly the names added to the list model, keeping
				// the two in step.
				this.settings.customers.add(array[i].getBillTo());
			}
		}
	}
}
