package com.garsazo.quickreceipt.model;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Set;

import com.garsazo.quickreceipt.app.ReportDialog;
import com.garsazo.quickreceipt.report.GlobalPaymentReport;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.HtmlToExcelExporter;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ReportRenderer;

/**
 * Base of the report settings files (csr, isr, gpr, raw). A report file holds a header line
 * "name:_:_:time" and then the report XML; the XML carries the generated data once the report
 * has been generated. Subclasses add their own settings and data to summaryXml and toXml.
 */
public abstract class Report {
	/** The file extension of this kind of report, e.g. "csr". */
	protected final String fileType;
	protected String name = "";
	/** The document type that is scanned (rec, inv or pks). */
	protected String reportType = "rec";
	protected int generated = 0;
	protected Timestamp date = new Timestamp(0);
	/** Search boxes: index into boxLabels of the searched element, and the searched text. */
	protected int box1 = 0, box2 = 0, box3 = 0;
	protected String txtBox1 = "", txtBox2 = "", txtBox3 = "";
	protected String[] boxLabels = new String[] { "" };
	/** The last built report XML. */
	protected String content = "";
	/** False while worker threads collect data; waiters block on refreshLock. */
	protected volatile boolean refreshDone = true;
	protected final Object refreshLock = new Object();
	/** Paths of the files already examined in the running refresh. */
	protected Set pending;
	protected int threadCount = 1;
	/** The settings as last saved, to tell whether the user changed anything. */
	private String savedSummary = "";

	protected Report(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * The settings of the base report, as XML elements.
	 */
	public String summaryXml() {
		return baseXml();
	}

	private String baseXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<name>" + ReceiptUtils.escapeXml(name) + "</name>");
		xml.append("<type>" + reportType + "</type>");
		xml.append("<box1>" + box1 + "</box1>");
		xml.append("<box2>" + box2 + "</box2>");
		xml.append("<box3>" + box3 + "</box3>");
		xml.append("<txtbox1>" + ReceiptUtils.escapeXml(txtBox1) + "</txtbox1>");
		xml.append("<txtbox2>" + ReceiptUtils.escapeXml(txtBox2) + "</txtbox2>");
		xml.append("<txtbox3>" + ReceiptUtils.escapeXml(txtBox3) + "</txtbox3>");
		return xml.toString();
	}

	public String toXml(boolean resolve, boolean refresh) {
		return toXml(resolve, refresh, null);
	}

	/**
	 * The base part of the report XML. With refresh the report counts as generated.
	 */
	public String toXml(boolean resolve, boolean refresh, String path) {
		if (refresh)
			generated = 1;
		StringBuffer xml = new StringBuffer();
		xml.append(baseXml());
		xml.append("<generated>" + generated + "</generated>");
		xml.append("<date>" + date + "</date>");
		return xml.toString();
	}

	/**
	 * The filters of the search boxes as "element:_:_:text" joined by "%_%_%", the form that
	 * FileUtil.textMatchesFilters reads. Empty when no box is set.
	 */
	public final String getBoxSummary() {
		int[] boxes = { box1, box2, box3 };
		String[] texts = { txtBox1, txtBox2, txtBox3 };
		StringBuffer summary = new StringBuffer();
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i] > 0 && boxes[i] < boxLabels.length && texts[i].trim().length() > 0) {
				if (summary.length() > 0)
					summary.append("%_%_%");
				summary.append(boxLabels[boxes[i]] + ":_:_:" + texts[i].trim());
			}
		}
		return summary.toString();
	}

	/**
	 * A stored folder path names a folder of the workspace; it is looked up by name in the
	 * current workspace's Folder directory.
	 */
	protected final File resolveFolder(File folder) {
		return new File(AppPaths.getDirectory("Folder"), folder.getName());
	}

	/**
	 * Reads the report settings of a report file; the file extension tells the kind of report.
	 * Returns null when the file can't be read or holds no report.
	 */
	public static Report loadReport(File file) {
		if (file == null || !file.exists())
			return null;
		String text = FileUtil.readText(file);
		if (text == null || text.indexOf("\n") < 0)
			return null;
		String xml = text.substring(text.indexOf("\n")).trim();
		String type = ReceiptUtils.getFileExtension(file).toLowerCase();
		ArrayList reports = new ArrayList();
		if (type.equals("csr"))
			reports = CustomerReport.parseReports(xml);
		else if (type.equals("isr"))
			reports = ItemSalesReport.parseReports(xml);
		else if (type.equals("gpr"))
			reports = GlobalPaymentReport.parse(xml);
		else if (type.equals("raw"))
			reports = RawDataExport.parseExports(xml);
		if (reports.size() == 0)
			return null;
		return (Report) reports.get(0);
	}

	/**
	 * The report XML stored in the file, or, when the file holds no generated data, the XML
	 * generated now.
	 */
	private String readXml(File file) {
		if (file != null && file.exists()) {
			String text = FileUtil.readText(file);
			if (text != null && text.indexOf("<generated>1</generated>") > 0)
				return text.substring(text.indexOf("\n")).trim();
		}
		return toXml(false, true);
	}

	/**
	 * Writes the report as PDF to path through the fo stylesheet of its kind. The title, if any,
	 * goes into the XML as the title element.
	 */
	public final void exportPdf(String path, File file, String title) throws IOException {
		String xml = readXml(file);
		if (title != null) {
			int end = xml.lastIndexOf("</");
			xml = xml.substring(0, end) + "<title>" + ReceiptUtils.escapeXml(title) + "</title>" + xml.substring(end);
		}
		File xsl = new File(AppPaths.getXslPath("fo", fileType + ".xsl"));
		if (!xsl.exists())
			throw new IOException("Missing stylesheet " + xsl.getAbsolutePath());
		ReportRenderer.renderPdf(xml, xsl, new File(path));
	}

	/**
	 * Writes the report as an Excel sheet to path, through the xls stylesheet of its kind (a raw
	 * data export uses the one of its document type).
	 */
	public final void exportExcel(String path, File file) throws IOException {
		String xml = readXml(file);
		String xslName = fileType.equals("raw") ? "raw-" + reportType.toLowerCase() + ".xsl" : fileType + ".xsl";
		File xsl = new File(AppPaths.getXslPath("xls", xslName));
		try {
			String html = AccountDao.transform(xml, xsl, new StringWriter());
			new HtmlToExcelExporter().exportHtml(html, new File(path));
		} catch (DatabaseException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Prints the report on a printer the user picks.
	 */
	public final void print(File file) {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (job.printDialog())
			ReportRenderer.printDocument(readXml(file), new File(AppPaths.getXslPath("fo", fileType + ".xsl")), job);
	}

	/**
	 * Generates the report data again in the background, writes it to file and refreshes the
	 * report list.
	 */
	public final void save(File file, ReportDialog view) {
		new CacheExporter(this, file, view).start();
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** The file extension of this kind of report, e.g. "csr". */
	public final String getFormat() {
		return fileType;
	}

	public final String getReportType() {
		return reportType;
	}

	public final void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public final Timestamp getDate() {
		return date;
	}

	public final int getGenerated() {
		return generated;
	}

	public final String getSavedSummary() {
		return savedSummary;
	}

	public final void setSavedSummary(String savedSummary) {
		this.savedSummary = savedSummary;
	}

	public final int getBox1() {
		return box1;
	}

	public final void setBox1(int box1) {
		this.box1 = box1;
	}

	public final int getBox2() {
		return box2;
	}

	public final void setBox2(int box2) {
		this.box2 = box2;
	}

	public final int getBox3() {
		return box3;
	}

	public final void setBox3(int box3) {
		this.box3 = box3;
	}

	public final String getTxtBox1() {
		return txtBox1;
	}

	public final void setTxtBox1(String txtBox1) {
		this.txtBox1 = txtBox1;
	}

	public final String getTxtBox2() {
		return txtBox2;
	}

	public final void setTxtBox2(String txtBox2) {
		this.txtBox2 = txtBox2;
	}

	public final String getTxtBox3() {
		return txtBox3;
	}

	public final void setTxtBox3(String txtBox3) {
		this.txtBox3 = txtBox3;
	}
}
