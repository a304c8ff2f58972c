package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.listeners.FieldPanel;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.report.CustomerReport;
import com.garsazo.quickreceipt.report.DataExport;

/**
 * Setup the UI that will collect the report information
 * so that customers will be able to generate the report
 * needed.
 */
public final class ReportFrame2 extends ReportFrame {
    /** The data model of all the information included in this report. */
    public CustomerReport report;

    /** The period selection. */
    JComboBox periodCombo;

    /** Report detail options. */
    JRadioButton optionRadioA, optionRadioB, optionRadioC;

    /** The list of items included in this report. */
    public JList itemList;

    /** The data model of all the items included in this report. */
    public DefaultListModel itemListModel;

    /** Listen for the date range radio button events. */
    ActionListener dateListener;

    /** Indicate that the report will only include from the custom date given by the user */
    JRadioButton customRadio;

    /** Indicate that the report will only include the current month */
    JRadioButton currentRadio;

    /** Indicate that the report will only include the previous month */
    JRadioButton previousRadio;

    /** Indicate that the report will only include yesterday's data. */
    JRadioButton yesterdayRadio;

    /** Indicate that the report will only include today's data. */
    JRadioButton todayRadio;

    /** The 'from' year. */
    JTextField fromYearField = new JTextField(5);

    /** The 'from' month. */
    JTextField fromMonthField = new JTextField(3);

    /** The 'from' day */
    JTextField fromDayField = new JTextField(3);

    /** The 'to' year. */
    JTextField toYearField = new JTextField(5);

    /** The 'to' month. */
    JTextField toMonthField = new JTextField(3);

    /** The 'to' day */
    JTextField toDayField = new JTextField(3);

    /** Holds the from and to date range including the radio button for various custom date selections. */
    JPanel rangePanel;

    /** The field panel of this report. */
    FieldPanel fieldPanel;

    /**
     * Construct the model, view and controller of this object.
     * @param parent the parent frame 
     * @param messages the message resources for internationalisation
     * @param file the file objet from where the object information will be loaded
     */ 
    public ReportFrame2(JFrame parent, Messages messages, File file) {
        super(parent, messages, file);
        // Default empty report, replaced below when the file loads, so report is never null.
        report = new CustomerReport();
        optionRadioA = new JRadioButton();
        optionRadioB = new JRadioButton();
        optionRadioC = new JRadioButton();
        itemList = new JList();
        dateListener = new DateRangeRadioListener(ReportFrame2.this);
        // The cast assumes the file holds a CustomerReport; any other DataExport type throws
        // ClassCastException.
        DataExport save = DataExport.load(file);
        if (save != null) {
            report = (CustomerReport) save;
        }
        // report and the inherited reportModel refer to the same object, so changes made through
        // either are seen by both.
        reportModel = report;
        // Round-trips the model through its own XML, so its state is what loadXml builds from the
        // toXml output.
        reportModel.loadXml(reportModel.toXml());
    }

    /**
     * Schedules loading of the frame content on the event dispatch thread.
     */
    public final void loadInBackground() {
        ReceiptPanel dialog = new ReceiptPanel(ReportFrame2.this);
        // Returns at once; ReceiptPanel runs later on the event dispatch thread.
        SwingUtilities.invokeLater(dialog);
    }

    /**
     * Ensure that the GUI input is valid.
     * @return true if the GUI input is valid; otherwise false
     */
    @Override
    public final boolean isInputValid() {
        // An empty folder is rejected. saved is reset to false on every failed check.
        if (report.getFolder().length() == 0) {
            String[] text = {bundle.getMessage("reportFrame.folderEmpty")};
            MessageDialog messageDialog = new MessageDialog(ReportFrame2.this,
                                                            bundle,
                                                            bundle.getMessage("reportFrame.report"),
                                                            bundle.getMessage("reportFrame.report"),
                                                            text, null, IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
            saved = false;
            return false;
        }
        // Dates at or below minTimestamp count as unset, and the order check runs only when both
        // ends are set, e.g. a start date with no end date passes.
        if (report.getStartDate().getTime() > ReceiptUtils.minTimestamp &&
            report.getEndDate().getTime() > ReceiptUtils.minTimestamp) {
            // after is strict, so equal start and end dates are accepted.
            if (report.getStartDate().after(report.getEndDate())) {
                String[] text = {bundle.getMessage("reportFrame.dateConflict")};
                MessageDialog messageDialog = new MessageDialog(ReportFrame2.this,
                                                                bundle,
                                                                bundle.getMessage("reportFrame.report"),
                                                                bundle.getMessage("reportFrame.report"),
                                                                text, null, IconLoader.loadIcon("images/info32.png"));
                messageDialog.setVisible(true);
                saved = false;
                return false;
            }
         }
         return true;
     }

     /**
      * Fired when the report has been updated with items.
      * @param items the items as selected by the user
      */
     @Override
     public final void onReportItemsUpdated(Customer[] items) {
         // Names already listed are skipped. itemListModel and report.customers are added to
         // together so they stay in step. itemListModel must be assigned before this is called.
         for (int i=0; i<items.length; i++) {
             if (!itemListModel.contains(items[i].getName())) {
                 itemListModel.addElement(items[i].getName());
                 report.customers.add(items[i].getName());
             }
         }
     }

}
