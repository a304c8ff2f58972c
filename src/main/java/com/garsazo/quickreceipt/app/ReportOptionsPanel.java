/*
 * Builds a report options window for exporting document data, with one grid of check boxes per
 * document type (invoice, receipt, packing list), each box naming a column that can go into the
 * report. The constructor creates or loads the settings object, and the panel is handed to the
 * date range listener and to each check box's listener. buildPanels must run before exportTo,
 * because exportTo keeps only the columns recorded in the per-type lists while the boxes were
 * built. validateInput checks the folder and the date order, and exportTo then filters the columns
 * and starts a background worker that writes the report.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class ReportOptionsPanel extends BaseReportFrame {
	JRadioButton todayRadio;
	JRadioButton yesterdayRadio;
	JRadioButton currentRadio;
	JRadioButton previousRadio;
	JRadioButton customRadio;
	JPanel mainPanel = new JPanel();
	/**
	 * Six boxes per row; the number of rows grows with the number of options.
	 */
	JPanel invoicePanel = new JPanel(new GridLayout(0, 6));
	JPanel receiptPanel = new JPanel(new GridLayout(0, 6));
	JPanel packingListPanel = new JPanel(new GridLayout(0, 6));
	JComboBox comboBox;
	CheckList documentStore;
	/** Report settings being edited */
	com.garsazo.quickreceipt.model.RawDataExport settings;
	/** Preset date range listener */
	ActionListener dateRangeListener;
	JPanel controlPanel;
	Timer progressTimer;
	TextGenerationState reportTask;
	String pendingPath;
	/** Path the report is written to */
	String outputPath;
	/** Start and end date fields */
	JTextField startYear = new JTextField(5);
	JTextField startMonth = new JTextField(3);
	JTextField startDay = new JTextField(3);
	JTextField endYear = new JTextField(5);
	JTextField endMonth = new JTextField(3);
	JTextField endDay = new JTextField(3);
	/**
	 * Option code to caption, replaced by the template's map on each buildFieldPanel call;
	 * createCheckBox reads whichever map was set last.
	 */
	private HashMap labels;
	/**
	 * Option codes in the order their boxes were built, one list per type; exportTo uses them to
	 * filter and order the settings' columns.
	 */
	private ArrayList invoiceFields = new ArrayList();
	private ArrayList receiptFields = new ArrayList();
	private ArrayList packingListFields = new ArrayList();
	/**
	 * Selects which list createCheckBox appends to; buildPanels sets it before building each type.
	 */
	private String currentType = "rec";

	public ReportOptionsPanel(JFrame frame, Localizer localizer, File file) {
		super(frame, localizer, file);
		settings = new com.garsazo.quickreceipt.model.RawDataExport();
		// The listener reads settings through the panel at event time, so it sees the loaded
		// settings even though it is created before the reassignment below.
		dateRangeListener = new DateRangeListener3(this);
		com.garsazo.quickreceipt.model.Report configuration = com.garsazo.quickreceipt.model.Report.loadReport(file);

		if (configuration != null) {
			// The loaded report must be a RawDataExport, since any other subtype makes the cast
			// throw ClassCastException. A null result keeps the fresh default settings.
			this.settings = (com.garsazo.quickreceipt.model.RawDataExport) configuration;
		}

		this.document = this.settings;
		// Stores the settings' current summary XML as their saved summary; it is taken after the
		// load, so it reflects what was read from the file.
		this.document.setSavedSummary(this.document.summaryXml());
	}

	public final void refreshLater() {
		// RefreshTask runs later on the Swing event dispatch thread, so this can be called from
		// any thread.
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	final void buildPanels() {
		// Each list is cleared before its type is rebuilt, so calling buildPanels again does not
		// duplicate codes.
		this.invoiceFields.clear();
		this.currentType = "inv";
		this.buildFieldPanel(new com.garsazo.quickreceipt.model.Invoice(), this.invoicePanel);
		this.mainPanel.add(this.invoicePanel);
		this.receiptFields.clear();
		this.currentType = "rec";
		this.buildFieldPanel(new com.garsazo.quickreceipt.model.Receipt3(), this.receiptPanel);
		this.mainPanel.add(this.receiptPanel);
		this.packingListFields.clear();
		this.currentType = "pks";
		this.buildFieldPanel(new com.garsazo.quickreceipt.model.PackingList(), this.packingListPanel);
		this.mainPanel.add(this.packingListPanel);
	}

	private JPanel buildFieldPanel(com.garsazo.quickreceipt.model.Document2 source, JPanel panel) {
		// Rebuilding starts from an empty panel. The template layout is read line by line, and
		// each recognised placeholder line adds its boxes in layout order.
		panel.removeAll();
		String[] lines = source.getDocumentTemplate().getLayout().split("\n");
		ArrayList headerFields = source.getDocumentTemplate().getFields();
		ArrayList lineItemFields = source.getDocumentTemplate().getLineItemFields();
		this.labels = source.getDocumentTemplate().getLabelMap();
		// Note, status and comment take their captions from the localized messages rather than
		// from the template.
		this.labels.put("note", this.messages.getString("noteFrame.note"));
		this.labels.put("status", this.messages.getString("statusFrame.status"));
		this.labels.put("comment", this.messages.getString("documentFrame.comment"));

		for (int i = 0; i < lines.length; ++i) {
			String line;
			switch (line = lines[i]) {
				case "[header_field1]" -> {
					// Placeholder N reads header field N-1; if the template has fewer header
					// fields, the line is skipped and the loop moves on.
					if (headerFields.size() <= 0) {
						continue;
					}

					com.garsazo.quickreceipt.model.HeaderField headerField;
					// Each of the left, center and right slots is tested on its own, trimmed and
					// ignoring case, so one header line can add up to three boxes. For example,
					// left {date} and right {docnumber} add docDate, then docNumber. Other tokens
					// add nothing, and a repeated token adds a second box with the same code.
					if ((headerField = (com.garsazo.quickreceipt.model.HeaderField) headerFields.get(0)).getLeft().trim()
							.length() > 0) {
						if (headerField.getLeft().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{date}")
								|| headerField.getLeft().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getCenter().trim().length() > 0) {
						if (headerField.getCenter().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{date}")
								|| headerField.getCenter().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getRight().trim().length() > 0) {
						if (headerField.getRight().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{date}")
								|| headerField.getRight().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}
				}

				case "[header_field2]" -> {
					if (headerFields.size() <= 1) {
						continue;
					}

					com.garsazo.quickreceipt.model.HeaderField headerField;
					if ((headerField = (com.garsazo.quickreceipt.model.HeaderField) headerFields.get(1)).getLeft().trim()
							.length() > 0) {
						if (headerField.getLeft().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{date}")
								|| headerField.getLeft().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getCenter().trim().length() > 0) {
						if (headerField.getCenter().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{date}")
								|| headerField.getCenter().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getRight().trim().length() > 0) {
						if (headerField.getRight().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{date}")
								|| headerField.getRight().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}
				}

				case "[header_field3]" -> {
					if (headerFields.size() <= 2) {
						continue;
					}

					com.garsazo.quickreceipt.model.HeaderField headerField;
					if ((headerField = (com.garsazo.quickreceipt.model.HeaderField) headerFields.get(2)).getLeft().trim()
							.length() > 0) {
						if (headerField.getLeft().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getLeft().trim().equalsIgnoreCase("{date}")
								|| headerField.getLeft().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getCenter().trim().length() > 0) {
						if (headerField.getCenter().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getCenter().trim().equalsIgnoreCase("{date}")
								|| headerField.getCenter().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}

					if (headerField.getRight().trim().length() > 0) {
						if (headerField.getRight().trim().equalsIgnoreCase("{docnumber}")) {
							panel.add(this.createCheckBox("docNumber"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{sales}")) {
							panel.add(this.createCheckBox("docSales"));
						} else if (headerField.getRight().trim().equalsIgnoreCase("{date}")
								|| headerField.getRight().trim().equalsIgnoreCase("{datetime}")) {
							panel.add(this.createCheckBox("docDate"));
						}
					}
				}

				case "[customer_info]" -> {
					if (source.getDocumentTemplate().hasCustomerId()) {
						panel.add(this.createCheckBox("docCustomerId"));
					}

					// The customer name box is always added; the other customer boxes depend on
					// the template flags.
					panel.add(this.createCheckBox("docCustomer"));
					if (source.getDocumentTemplate().hasCustomerAddr()) {
						panel.add(this.createCheckBox("docAddress"));
					}

					if (source.getDocumentTemplate().hasCustomerTel()) {
						panel.add(this.createCheckBox("docTel"));
					}

					if (source.getDocumentTemplate().hasCustomerEmail()) {
						panel.add(this.createCheckBox("docEmail"));
					}

					if (source.getDocumentTemplate().hasCustomerVat()) {
						panel.add(this.createCheckBox("docVat"));
					}
				}

				case "[line_item_header]" -> {
					Iterator iterator = lineItemFields.iterator();

					while (iterator.hasNext()) {
						com.garsazo.quickreceipt.model.LineItemField lineItem;
						// Only column-type items become boxes here; an item counts as enabled
						// unless its enable value is false, in any case.
						if ((lineItem = (com.garsazo.quickreceipt.model.LineItemField) iterator.next()).getType()
								.equalsIgnoreCase("column") && !lineItem.getEnable().equalsIgnoreCase("false")) {
							panel.add(this.createCheckBox(lineItem.getCode()));
						}
					}
				}

				case "[line_item_total]" -> {
					Iterator iterator = lineItemFields.iterator();

					while (iterator.hasNext()) {
						com.garsazo.quickreceipt.model.LineItemField lineItem;
						// Same filter for field-type items, which belong to the totals line.
						if ((lineItem = (com.garsazo.quickreceipt.model.LineItemField) iterator.next()).getType()
								.equalsIgnoreCase("field") && !lineItem.getEnable().equalsIgnoreCase("false")) {
							panel.add(this.createCheckBox(lineItem.getCode()));
						}
					}
				}

				case "[notes]" -> panel.add(this.createCheckBox("note"));
				// Any other layout line adds nothing.
				default -> {
				}
			}
		}

		// Status and comment are added for every type, after the layout's boxes.
		panel.add(this.createCheckBox("status"));
		panel.add(this.createCheckBox("comment"));
		return panel;
	}

	/**
	 * Records the option under the current type; anything other than "inv" or "rec" goes to the
	 * packing list fields. The caption is the label with colons removed.
	 */
	private JCheckBox createCheckBox(String option) {
		if (this.currentType.equals("inv")) {
			this.invoiceFields.add(option);
		} else if (this.currentType.equals("rec")) {
			this.receiptFields.add(option);
		} else {
			this.packingListFields.add(option);
		}

		JCheckBox checkBox;
		(checkBox = new JCheckBox(
				ReceiptUtils.replaceAll((String) this.labels.get(option), ":", "").trim())).addItemListener(
				new CheckBoxOptionListener(this, checkBox, option));
		// The listener is attached before the box is preselected, so setSelected fires an item
		// event to it for each column already in the settings.
		if (this.settings.getColumns().contains(option)) {
			checkBox.setSelected(true);
		}

		return checkBox;
	}

	@Override
	public final boolean validateInput() {
		// The folder is checked first; each failing check shows one message, clears saved and
		// returns false.
		if (this.settings.getFolder().length() == 0) {
			String[] message = new String[]{this.messages.getString("reportFrame.folderEmpty")};
			AccountDao.showDialog(
					this,
					this.messages.getString("reportFrame.report"),
					this.messages.getString("reportFrame.report"),
					message,
					null
			);
			super.saved = false;
			return false;
		} else if (this.settings.getStartDate().getTime() > ReceiptUtils.minValidTimestamp
				&& this.settings.getEndDate().getTime() > ReceiptUtils.minValidTimestamp
				&& this.settings.getStartDate().after(this.settings.getEndDate())) {
			// Reached only when both timestamps are above ReceiptUtils.minValidTimestamp and start
			// is strictly later than end; equal instants pass. For example, a start at midnight of
			// a day with an end at 23:59:59.999 of the day before fails.
			String[] message = new String[]{this.messages.getString("reportFrame.dateConflict")};
			AccountDao.showDialog(
					this,
					this.messages.getString("reportFrame.report"),
					this.messages.getString("reportFrame.report"),
					message,
					null
			);
			super.saved = false;
			return false;
		} else {
			return true;
		}
	}

	/** Keeps the selected columns of the report type and starts writing the report to the given path */
	@Override
	public final void exportTo(String path) {
		try {
			ArrayList fields;
			// Columns are copied, cleared and re-added in the order of the type's list, so only
			// codes with a box for this type survive. For example, columns note, docDate, x with
			// the receipt list docNumber, docDate, note give docDate, note. An unrecognised report
			// type leaves the columns untouched.
			if (this.settings.getReportType().equals("inv")) {
				(fields = new ArrayList()).addAll(this.settings.getColumns());
				this.settings.clearColumns();

				for (int i = 0; i < this.invoiceFields.size(); ++i) {
					String field;
					if (fields.contains(field = (String) this.invoiceFields.get(i))) {
						this.settings.addColumn(field);
					}
				}
			} else if (this.settings.getReportType().equals("rec")) {
				(fields = new ArrayList()).addAll(this.settings.getColumns());
				this.settings.clearColumns();

				for (int i = 0; i < this.receiptFields.size(); ++i) {
					String field;
					if (fields.contains(field = (String) this.receiptFields.get(i))) {
						this.settings.addColumn(field);
					}
				}
			} else if (this.settings.getReportType().equals("pks")) {
				(fields = new ArrayList()).addAll(this.settings.getColumns());
				this.settings.clearColumns();

				for (int i = 0; i < this.packingListFields.size(); ++i) {
					String field;
					if (fields.contains(field = (String) this.packingListFields.get(i))) {
						this.settings.addColumn(field);
					}
				}
			}

			// The path is stored, then the progress timer and wait cursor are started alongside
			// the worker.
			this.outputPath = path;
			this.progressTimer.start();
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The worker runs in the background on the state object kept in reportTask; any
			// exception up to this point is only printed.
			new TextGenerationWorker(this.reportTask = new TextGenerationState(this.settings)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only direct children that are check boxes, so boxes inside nested containers are not
	 * reached. Each change fires that box's item listeners.
	 */
	public static void setAllSelected(Container container, boolean selected) {
		Component[] components;
		int length = (components = container.getComponents()).length;

		for (int i = 0; i < length; ++i) {
			Component component;
			if ((component = components[i]) instanceof JCheckBox) {
				((JCheckBox) component).setSelected(selected);
			}
		}
	}
}
