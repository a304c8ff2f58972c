/*
 * Options window for a GlobalPaymentReport: it loads saved settings from a file, holds the
 * date-range radios, date fields and column check boxes in package-visible fields, and checks the
 * settings before they are accepted. The constructor loads the report, falling back to a fresh
 * GlobalPaymentReport, makes it the document and records its summary XML as the saved summary.
 * launchFrame queues a ReportFrameBuilder on the Swing event thread. DateRangeListener writes
 * chosen dates into the same reportSettings object that validateInput checks.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.Invoice;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.report.GlobalPaymentReport;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class ReportOptionsDialog extends BaseReportFrame {
	/**
	 * Replaced in the constructor when the file holds a saved report; the cast there throws
	 * ClassCastException if that report is of another Report type.
	 */
	GlobalPaymentReport reportSettings = new GlobalPaymentReport();

	JComboBox documentTypeComboBox;
	
	/**
	 * Created during field initialization with this dialog. It reads the radio and date fields
	 * only when an action fires, so they may still be null at this point.
	 */
	ActionListener actionListener = new DateRangeListener(this);

	JRadioButton customRadio;

	JRadioButton currentRadio;

	JRadioButton previousRadio;

	JRadioButton yesterdayRadio;

	JRadioButton todayRadio;

	JTextField startYearField = new JTextField(5);

	JTextField startMonthField = new JTextField(3);

	JTextField startDayField = new JTextField(3);

	JTextField endYearField = new JTextField(5);

	JTextField endMonthField = new JTextField(3);

	JTextField endDayField = new JTextField(3);

	JPanel datePanel;

	JPanel endDatePanel;

	CheckList receiptList;

	JCheckBox totalQtyBox = new JCheckBox();

	JCheckBox discountBox = new JCheckBox();

	JCheckBox serviceBox = new JCheckBox();

	JCheckBox tax1Box = new JCheckBox();

	JCheckBox tax2Box = new JCheckBox();

	JCheckBox brandBox = new JCheckBox();

	JCheckBox descriptionBox = new JCheckBox();

	JCheckBox specBox = new JCheckBox();

	JCheckBox qtyBox = new JCheckBox();

	JCheckBox lineTotalBox = new JCheckBox();

	/**
	 * Column labels from fresh Receipt3 and Invoice templates, used only to name the item columns
	 * in the validation message.
	 */
	HashMap itemColumnLabels = (new Receipt3()).getDocumentTemplate().getLabelMap();

	HashMap invColumnLabels = (new Invoice()).getDocumentTemplate().getLabelMap();
	
	public ReportOptionsDialog(JFrame parentFrame, Localizer localizer, File file) {
		super(parentFrame, localizer, file);

		Report report = Report.loadReport(file);
		if (report != null) {
			reportSettings = (GlobalPaymentReport) report;
		}

		this.document = reportSettings;
		// Records the summary XML of the settings as loaded or defaulted, as the baseline held in
		// the saved summary.
		this.document.setSavedSummary(this.document.summaryXml());
	}

	public final void launchFrame() {
		ReportFrameBuilder builder = new ReportFrameBuilder(this);
		// invokeLater runs the builder later on the event dispatch thread, so launchFrame returns
		// at once.
		SwingUtilities.invokeLater(builder);
	}

	@Override
	public final boolean validateInput() {

		String[] message = null;

		// Showing item quantity or line total requires at least one of brand, description or spec.
		// For example, quantity on with all three off fails here.
		if ((reportSettings.isShowItemQty() || reportSettings
				.isShowItemTotal())
				&& (!reportSettings.isShowBrand()
						&& !reportSettings.isShowDescription() && !reportSettings
						.isShowSpec())) {

			message = new String[1];
			message[0] = messages
					.getFormatted("reportFrame.chooseItemColumns", new String[] {
							(String) itemColumnLabels.get("lifQty"),
							(String) itemColumnLabels.get("lifLineTotal"),
							(String) itemColumnLabels.get("lifBrand"),
							(String) itemColumnLabels.get("lifDescription"),
							(String) itemColumnLabels.get("lifSpec") });

			// For report type inv, matched ignoring case, the invoice template's labels replace
			// the receipt ones in the message.
			if (reportSettings.getReportType().equalsIgnoreCase("inv")) {
				message[0] = messages.getFormatted(
						"reportFrame.chooseItemColumns", new String[] {
								(String) invColumnLabels.get("lifQty"),
								(String) invColumnLabels.get("lifLineTotal"),
								(String) invColumnLabels.get("lifBrand"),
								(String) invColumnLabels.get("lifDescription"),
								(String) invColumnLabels.get("lifSpec") });
			}

			// Every failing check shows one message, sets saved to false and returns false. The
			// checks run in order, so only the first problem found is reported.
			AccountDao.showDialog(
					this,
					messages.getString("reportFrame.report"),
					messages.getString("reportFrame.report"), message, null);

			saved = false;

			return false;
		}

		else if (reportSettings.getFolder().length() == 0) {
			message = new String[1];
			message[0] = messages.getString("reportFrame.folderEmpty");

			AccountDao.showDialog(
					this,
					messages.getString("reportFrame.report"),
					messages.getString("reportFrame.report"), message, null);

			saved = false;

			return false;
		} else if (reportSettings.getDateRange().equals("CUSTOM")
				&& (reportSettings.getStartDate().getTime() == 0 || reportSettings
						.getEndDate().getTime() == 0)) {
			// For a CUSTOM range, a start or end time of 0 ms counts as a date that was not
			// entered.
			message = new String[1];
			message[0] = messages.getString("reportFrame.dateCannotEmpty");

			AccountDao.showDialog(
					this,
					messages.getString("reportFrame.report"),
					messages.getString("reportFrame.report"), message, null);

			saved = false;

			return false;
		} else if (reportSettings.getStartDate().getTime() > ReceiptUtils.minValidTimestamp
				&& reportSettings.getEndDate().getTime() > ReceiptUtils.minValidTimestamp
				&& reportSettings.getStartDate().after(
						reportSettings.getEndDate())) {
			message = new String[1];
			message[0] = messages.getString("reportFrame.dateConflict");

			AccountDao.showDialog(
					this,
					messages.getString("reportFrame.report"),
					messages.getString("reportFrame.report"), message, null);

			saved = false;

			return false;
		} else {
			// All checks passed; saved is not changed on this path.
			return true;
		}
	}
}
