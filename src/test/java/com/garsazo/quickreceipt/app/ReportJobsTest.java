/*
 * Exercises the report jobs of the main window against one program started once for the whole
 * class. The setup makes a folder of its own and saves three receipts on the 15th of last month:
 * RPT-1 is 2×2.50 + 7.50 = 12.50, RPT-2 is 3×2.50 + 4×2.00 = 15.50, and RPT-3 is 2.50, so 30.50
 * over three receipts. Commands go straight to the main window's actionHandler, and report windows
 * are driven by buttons found by action command. Results are read from three places: the saved
 * report file's XML elements once it holds <generated>1</generated>, PDF text through PDFBox, and
 * XLS rows through POI. Other tests cover the report list's columns, the dashboard, printing and
 * the required-field checks.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileUtil;

/** The report jobs from the main window: receipts of last month in a folder of its own, reports made, listed and exported. */
class ReportJobsTest {
	/**
	 * The name of the test's own folder, used both when creating it and when ticking it in report
	 * windows.
	 */
	private static final String FOLDER = "Reports test";
	private static MainFrame frame;
	private static File folder;
	/**
	 * Holds exceptions that ended threads named Timer*. The total sales test asserts that the list
	 * stays empty.
	 */
	private static final List<Throwable> uncaught = new ArrayList<>();

	@BeforeAll
	static void program() throws Exception {
		frame = TestProgram.start();
		// a folder of its own for the known receipts
		folder = newFolder(FOLDER);
		// the program's settings and folders, loaded as start-up does (model tests of other workspaces replace them)
		now(() -> MainFrame.settings = frame.loadSettings());
		// a report window's status check runs on a java.util.Timer thread: what kills one is kept
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			// Only Timer threads are recorded, but every uncaught exception is still printed to
			// standard error.
			if (t.getName().startsWith("Timer"))
				uncaught.add(e);
			System.err.print("Exception in thread \"" + t.getName() + "\" ");
			e.printStackTrace();
		});
		// Setting day 1 before going back a month always lands in the previous month. For example,
		// 31 March becomes 1 March, then 1 February, then 15 February.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.MONTH, -1);
		day.set(Calendar.DAY_OF_MONTH, 15);
		Timestamp date = new Timestamp(day.getTimeInMillis());
		TestWorkspace.saveReceipt(folder, "RPT-1", "Rpt Ann", date, new String[][] { { "Rpt Apple", "2", "2.50" }, { "Rpt Pear", "1", "7.50" } });
		TestWorkspace.saveReceipt(folder, "RPT-2", "Rpt Ann", date, new String[][] { { "Rpt Apple", "3", "2.50" }, { "Rpt Plum", "4", "2.00" } });
		TestWorkspace.saveReceipt(folder, "RPT-3", "Rpt Bob", date, new String[][] { { "Rpt Apple", "1", "2.50" } });
	}

	/** A folder made as Folder management's New does; gives its file. */
	private static File newFolder(String name) throws Exception {
		// The folder is saved through AccountDialog, with a FolderManagementDialog as its parent,
		// on the event thread. loadWorkspace then reloads the main window so the new folder
		// appears in report folder lists. The returned file is read from the account after the
		// save.
		Receipt account = new Receipt();
		account.setName(name);
		now(() -> {
			new AccountDialog(new FolderManagementDialog(frame, frame.messages), frame, frame.messages, account).save();
			frame.loadWorkspace();
		});
		return account.getFile();
	}

	/** A main-window command as the sidebar, toolbar and popup menus send it. */
	private static void command(String name) {
		// The command is queued with later, so a modal window it opens does not block the test
		// thread.
		later(() -> frame.actionHandler.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, name)));
	}

	/** Clicks the button (toolbar or menu item) of the window that sends this command. */
	private static void press(Window window, String command) throws Exception {
		// The button is looked up on the event thread into an AtomicReference, asserted non-null
		// with the command as the message, then clicked through later.
		AtomicReference<AbstractButton> button = new AtomicReference<>();
		now(() -> button.set(TestProgram.find(window, AbstractButton.class, b -> command.equals(b.getActionCommand()))));
		assertNotNull(button.get(), command);
		later(() -> button.get().doClick());
	}

	/** Waits for a message box with this title and presses its OK button. */
	private static void dismiss(String title) throws Exception {
		Window box = TestProgram.waitForTitle(title, 10000);
		assertNotNull(box, title);
		TestProgram.click(box, "OK");
	}

	/**
	 * Polls every 200 ms for up to 20 seconds until the file exists and holds
	 * <generated>1</generated>, then returns its text. Otherwise it fails with AssertionError.
	 */
	private static String waitForGenerated(File file) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (file.exists()) {
				String text = FileUtil.readText(file);
				if (text.contains("<generated>1</generated>"))
					return text;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("not generated: " + file);
	}

	/** Whether the timer has stopped: a stopped timer takes no more tasks. */
	private static boolean stopped(java.util.Timer timer) {
		try {
			timer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/**
	 * Returns the text of the first element with this name, or null when there is none. The . in
	 * the pattern does not match line breaks, so the content must sit on one line.
	 */
	private static String value(String xml, String element) {
		Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Report list, New report, Total sales: named, last month, the test folder checked, saved; waits for its data. */
	private static ReportOptionsDialog newTotalSalesReport(String name) throws Exception {
		command("REPORT");
		command("NEW_TOTAL_SALES_REPORT");
		ReportOptionsDialog window = TestProgram.waitFor(ReportOptionsDialog.class, w -> w.file.getName().endsWith(".gpr") && !w.file.exists(), 10000);
		assertNotNull(window);
		now(() -> {
			window.nameField.setText(name);
			window.previousRadio.doClick();
			checkFolder(window.receiptList);
		});
		press(window, "SAVE");
		waitForGenerated(window.file);
		return window;
	}

	@Test
	void totalSalesReportOfLastMonthIsMadeSavedAndReopenedFromTheList() throws Exception {
		ReportOptionsDialog window = newTotalSalesReport("Last month");
		String xml = waitForGenerated(window.file);
		// The three receipts of the setup give 3, and 12.50 + 15.50 + 2.50 = 30.50 as the total.
		assertEquals("3", value(xml, "result_number"));
		assertEquals(30.5, Double.parseDouble(value(xml, "result_total")), 1e-9);
		// the window's 3-second check has run on the file: its timer stops itself then
		DocumentJobsTest.waitUntil(() -> stopped(window.timer));
		assertTrue(stopped(window.timer), "the window's check still runs");
		assertTrue(uncaught.isEmpty(), uncaught.toString());

		press(window, "CLOSE");
		// After CLOSE, the report is selected in the list by its file name and opened again
		// through VIEW_REPORT. The reopened window must be a different object.
		select(window.file);
		command("VIEW_REPORT");
		ReportOptionsDialog reopened = TestProgram.waitFor(ReportOptionsDialog.class, w -> w != window && w.file.equals(window.file), 10000);
		assertEquals("Last month", reopened.nameField.getText());
		assertTrue(reopened.previousRadio.isSelected());
		assertEquals(1, reopened.receiptList.getSelectedIndices().length, "the folder is checked again");
		press(reopened, "CLOSE");
	}

	@Test
	void aReportOnOneOfTwoFoldersOfTheSameNameReopens() throws Exception {
		// Two folders get the same name. checkFolder ticks only the first row with that name, yet
		// the reopened report must show both ticked.
		newFolder("Twin shop");
		newFolder("Twin shop");
		command("REPORT");
		command("NEW_TOTAL_SALES_REPORT");
		ReportOptionsDialog window = TestProgram.waitFor(ReportOptionsDialog.class, w -> w.file.getName().endsWith(".gpr") && !w.file.exists(), 10000);
		assertNotNull(window);
		now(() -> {
			window.nameField.setText("Twin");
			window.previousRadio.doClick();
			checkFolder(window.receiptList, "Twin shop");
		});
		press(window, "SAVE");
		waitForGenerated(window.file);
		press(window, "CLOSE");
		select(window.file);
		command("VIEW_REPORT");
		ReportOptionsDialog reopened = TestProgram.waitFor(ReportOptionsDialog.class, w -> w != window && w.file.equals(window.file), 10000);
		assertNotNull(reopened);
		// The folder list of the reopened window can still be null when the window is found, so
		// the test waits for it.
		DocumentJobsTest.waitUntil(() -> reopened.receiptList != null);
		assertEquals(2, reopened.receiptList.getSelectedIndices().length, "the saved name checks both folders");
		press(reopened, "CLOSE");
	}

	@Test
	void reportListQuickExportsPreviewsRegeneratesAndDeletes() throws Exception {
		ReportOptionsDialog window = newTotalSalesReport("List jobs");
		press(window, "CLOSE");
		File report = window.file;

		// Quick export settings: a folder, PDF, overwrite
		File exports = Files.createTempDirectory("qr-exports").toFile();
		command("QUICK_EXPORT_SETTINGS");
		Window settings = TestProgram.waitForTitle("Settings", 10000);
		TestProgram.click(settings, "Browse");
		// The file chooser is found as any other window holding a JFileChooser. Approving the
		// selection sets the folder in the settings dialog.
		Window chooserWindow = TestProgram.waitFor(Window.class, w -> w != settings && TestProgram.find(w, JFileChooser.class, c -> true) != null, 10000);
		now(() -> {
			JFileChooser c = TestProgram.find(chooserWindow, JFileChooser.class, x -> true);
			c.setSelectedFile(exports);
			c.approveSelection();
		});
		now(() -> {
			TestProgram.find(settings, AbstractButton.class, b -> "PDF".equals(b.getText())).doClick();
			TestProgram.find(settings, AbstractButton.class, b -> "Overwrite".equals(b.getText())).doClick();
		});
		TestProgram.click(settings, "Save");
		TestProgram.waitFor(Window.class, w -> !settings.isShowing(), 5000);
		assertEquals(exports.getAbsolutePath(), MainFrame.quickExportFolder);
		assertEquals("PDF", MainFrame.quickExportType.toUpperCase());

		// Quick export of the selected report: a PDF made by FOP, holding the total
		select(report);
		command("QUICK_EXPORT");
		dismiss("Exported");
		// The exported name starts with the report name without its space, "Listjobs-". Exactly
		// one such PDF must exist.
		File[] pdfs = exports.listFiles((d, n) -> n.startsWith("Listjobs-") && n.endsWith(".pdf"));
		assertEquals(1, pdfs.length, List.of(exports.list()).toString());
		assertTrue(pdfText(pdfs[0]).contains("30.5"), pdfText(pdfs[0]));

		// Preview: the PDF goes to the configured viewer
		File temp = new File(com.garsazo.quickreceipt.model.AppPaths.getDirectory("temp"));
		java.io.FilenameFilter pdf = (d, n) -> n.endsWith(".pdf");
		// Previews are detected by the count of PDF files in the temp directory rising above this
		// count.
		int before = temp.exists() ? temp.list(pdf).length : 0;
		String viewer = MainFrame.pdfViewer;
		// The viewer setting is replaced with "true" only for the preview and put back in finally.
		MainFrame.pdfViewer = "true";
		try {
			command("PREVIEW_REPORT");
			// waitFor serves here as a poll of up to 30 seconds. Its condition ignores the window.
			TestProgram.waitFor(Window.class, w -> temp.exists() && temp.list(pdf).length > before, 30000);
		} finally {
			MainFrame.pdfViewer = viewer;
		}
		File[] previews = temp.listFiles(pdf);
		assertTrue(previews.length > 0);

		// Regenerate: stale data in the file is worked out again
		String text = FileUtil.readText(report);
		// The stored total is set to 0.0, so only a recomputation can bring 30.5 back within the
		// 10-second poll.
		FileUtil.writeText(report, text.replaceAll("<result_total>[^<]*</result_total>", "<result_total>0.0</result_total>"));
		select(report);
		command("REGENERATE_REPORT");
		long end = System.currentTimeMillis() + 10000;
		while (!"30.5".equals(value(FileUtil.readText(report), "result_total")) && System.currentTimeMillis() < end)
			Thread.sleep(200);
		assertEquals("30.5", value(FileUtil.readText(report), "result_total"));

		// Delete, confirmed
		select(report);
		command("DELETE_REPORT");
		Window confirm = TestProgram.waitForTitle("Confirmation", 10000);
		assertNotNull(confirm);
		TestProgram.click(confirm, "Delete");
		// Deletion counts as done when both the file and its list row are gone.
		TestProgram.waitFor(Window.class, w -> w == frame && !report.exists() && rowOf(report) < 0, 10000);
		assertTrue(!report.exists());
		assertEquals(-1, rowOf(report));
	}

	@Test
	void rawDataExportOfLastMonthGoesToASheetThroughItsStylesheet() throws Exception {
		command("REPORT");
		command("NEW_RAW_DATA_EXPORT");
		// A new raw data export is recognised by its file not existing yet.
		ReportOptionsPanel window = TestProgram.waitFor(ReportOptionsPanel.class, w -> !w.file.exists(), 10000);
		assertNotNull(window);
		now(() -> {
			window.nameField.setText("Raw lines");
			window.previousRadio.doClick();
			checkFolder(window.documentStore);
			TestProgram.find(window, AbstractButton.class, b -> "Select all".equals(b.getText())).doClick();
		});
		press(window, "SAVE");
		// Save is complete once the file exists and the status label no longer shows "--".
		TestProgram.waitFor(Window.class, w -> w == window && window.file.exists() && !"--".equals(window.statusLabel.getText()), 10000);
		press(window, "XLS");
		FileExportDialog export = TestProgram.waitFor(FileExportDialog.class, w -> true, 10000);
		File xls = new File(Files.createTempDirectory("qr-raw").toFile(), "raw.xls");
		now(() -> export.pathField.setText(xls.getAbsolutePath()));
		TestProgram.click(export, "Export");
		// written while the window shows the wait cursor
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && xls.length() > 0 && window.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR, 10000));
		List<String> rows = sheetRows(xls);
		// The five line items are 2 from RPT-1, 2 from RPT-2 and 1 from RPT-3, so with the header
		// the sheet has 6 rows.
		assertEquals(6, rows.size(), rows.toString()); // a header and one row per line item
		// RPT-2's Plum line must appear exactly once.
		assertTrue(rows.stream().filter(r -> r.contains("RPT-2") && r.contains("Rpt Plum")).count() == 1, rows.toString());
		press(window, "CLOSE");
	}

	@Test
	void customerReportTotalsTheCustomersLoadedFromTheCustomerList() throws Exception {
		// Both buyers of the setup receipts are added to the customer list, so the picker can load
		// them.
		try (Connection con = TestWorkspace.open()) {
			for (String name : new String[] { "Rpt Ann", "Rpt Bob" }) {
				Customer customer = new Customer();
				customer.setBillTo(name);
				new CustomerDao().insertCustomer(con, customer);
			}
		}
		command("REPORT");
		command("NEW_CUSTOMER_REPORT");
		ReportFrame2 window = TestProgram.waitFor(ReportFrame2.class, w -> !w.file.exists(), 10000);
		assertNotNull(window);
		now(() -> {
			window.nameField.setText("Customers");
			window.previousRadio.doClick();
			checkFolder(window.folderPicker);
			window.detailRadio.doClick();
		});
		for (String name : new String[] { "Rpt Ann", "Rpt Bob" }) { // the picker takes one customer at a time
			TestProgram.click(window, "Load from customer list");
			CustomerListDialog customers = TestProgram.waitFor(CustomerListDialog.class, w -> true, 10000);
			now(() -> {
				for (int i = 0; i < customers.table.getRowCount(); i++)
					if (((Customer) customers.table.getValueAt(i, -1)).getBillTo().equals(name))
						customers.table.setRowSelectionInterval(i, i);
			});
			TestProgram.click(customers, "Load to document");
			// The loop waits until each name reaches the window's list before loading the next
			// one.
			assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && window.listModel.contains(name), 10000));
		}
		press(window, "SAVE");
		String xml = waitForGenerated(window.file);
		Matcher group = Pattern.compile("<group>(.*?)</group>").matcher(xml);
		List<String> totals = new ArrayList<>();
		while (group.find())
			totals.add(value(group.group(1), "group_customer") + "=" + Double.parseDouble(value(group.group(1), "group_total")));
		// Ann bought RPT-1 and RPT-2, so 12.50 + 15.50 = 28.0. Bob bought RPT-3, 2.50. Groups are
		// read in file order.
		assertEquals(List.of("Rpt Ann=28.0", "Rpt Bob=2.5"), totals);
		press(window, "CLOSE");
	}

	@Test
	void itemSalesReportTotalsTheItemsLoadedFromTheItemList() throws Exception {
		try (Connection con = TestWorkspace.open()) {
			for (String name : new String[] { "Rpt Apple", "Rpt Plum" }) {
				Receipt2 item = new Receipt2();
				item.setDescription(name);
				// Each item needs its own id from AppHelpers.fetchLongValue for "ITEM" before
				// save.
				item.setId(AppHelpers.fetchLongValue(con, "ITEM"));
				item.save(con);
			}
		}
		command("REPORT");
		command("NEW_ITEM_SALES_REPORT");
		ReportFrame3 window = TestProgram.waitFor(ReportFrame3.class, w -> !w.file.exists(), 10000);
		assertNotNull(window);
		now(() -> {
			window.nameField.setText("Items");
			window.previousRadio.doClick();
			checkFolder(window.dialogHelper);
		});
		TestProgram.click(window, "Load from item list");
		ItemListDialog items = TestProgram.waitFor(ItemListDialog.class, w -> true, 10000);
		now(() -> {
			for (int i = 0; i < items.table.getRowCount(); i++)
				if (((Receipt2) items.table.getValueAt(i, -1)).getDescription().startsWith("Rpt "))
					items.table.addRowSelectionInterval(i, i);
		});
		TestProgram.click(items, "Load to document");
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && window.selectedItems.size() == 2, 10000));
		press(window, "SAVE");
		String xml = waitForGenerated(window.file);
		Matcher group = Pattern.compile("<group>(.*?)</group>").matcher(xml);
		List<String> totals = new ArrayList<>();
		while (group.find())
			totals.add(value(group.group(1), "group_item") + "=" + Double.parseDouble(value(group.group(1), "group_qty")) + "/"
					+ Double.parseDouble(value(group.group(1), "group_total")));
		// Apple is sold 2 + 3 + 1 = 6 times at 2.50, giving 15.0. Plum is sold 4 times at 2.00,
		// giving 8.0.
		assertEquals(List.of("Rpt Apple=6.0/15.0", "Rpt Plum=4.0/8.0"), totals);
		press(window, "CLOSE");
	}

	@Test
	void reportWindowPreviewsExportsPdfAndXlsQuickExportsAndRegenerates() throws Exception {
		ReportOptionsDialog window = newTotalSalesReport("Window jobs");
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && !"--".equals(window.statusLabel.getText()), 10000));
		File out = Files.createTempDirectory("qr-window").toFile();

		File temp = new File(com.garsazo.quickreceipt.model.AppPaths.getDirectory("temp"));
		java.io.FilenameFilter pdfs = (d, n) -> n.endsWith(".pdf");
		int before = temp.exists() ? temp.list(pdfs).length : 0;
		String viewer = MainFrame.pdfViewer;
		MainFrame.pdfViewer = "true";
		try {
			press(window, "PREVIEW");
			assertNotNull(TestProgram.waitFor(Window.class, w -> temp.exists() && temp.list(pdfs).length > before, 30000));
		} finally {
			MainFrame.pdfViewer = viewer;
		}

		File pdf = exportTo(window, "PDF", new File(out, "report.pdf"));
		assertTrue(pdfText(pdf).contains("30.5"), pdfText(pdf));
		File xls = exportTo(window, "XLS", new File(out, "report.xls"));
		assertTrue(sheetRows(xls).stream().anyMatch(r -> r.contains("30.5")), sheetRows(xls).toString());

		// The quick export settings are set directly on MainFrame's static fields here instead of
		// through the settings dialog.
		MainFrame.quickExportFolder = out.getAbsolutePath();
		MainFrame.quickExportType = "XLS";
		MainFrame.quickExportOverwrite = "true";
		press(window, "QUICK_EXPORT");
		dismiss("Exported");
		// The file name starts with "Windowjobs-", the report name without its space. Exactly one
		// XLS must be there.
		assertEquals(1, out.listFiles((d, n) -> n.startsWith("Windowjobs-") && n.endsWith(".xls")).length, List.of(out.list()).toString());

		String text = FileUtil.readText(window.file);
		// As in the list test, the total is zeroed so that REGENERATE must work it out again.
		FileUtil.writeText(window.file, text.replaceAll("<result_total>[^<]*</result_total>", "<result_total>0.0</result_total>"));
		press(window, "REGENERATE");
		long end = System.currentTimeMillis() + 10000;
		while (!"30.5".equals(value(FileUtil.readText(window.file), "result_total")) && System.currentTimeMillis() < end)
			Thread.sleep(200);
		assertEquals("30.5", value(FileUtil.readText(window.file), "result_total"));
		press(window, "CLOSE");
	}

	@Test
	void anXlsExportToAPathThatCannotBeWrittenSaysSo() throws Exception {
		ReportOptionsDialog window = newTotalSalesReport("Not written");
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && !"--".equals(window.statusLabel.getText()), 10000));
		File folder = new File(Files.createTempDirectory("qr-unwritable").toFile(), "report.xls");
		assertTrue(folder.mkdir()); // the path names a folder: no file can be opened there
		press(window, "XLS");
		FileExportDialog export = TestProgram.waitFor(FileExportDialog.class, w -> true, 10000);
		now(() -> export.pathField.setText(folder.getAbsolutePath()));
		TestProgram.click(export, "Export");
		// message closes the error box with OK and returns the texts of its labels.
		assertTrue(message("Report").contains("Cannot write the file"));
		press(window, "CLOSE");
	}

	@Test
	void reportListShowsTheColumnsChosen() throws Exception {
		command("REPORT");
		// The report list shows two headers without Date and three with it.
		assertEquals(List.of("Type", "Name"), chooseColumns(false));
		assertEquals(List.of("Type", "Name", "Date"), chooseColumns(true));
	}

	/** View columns from the report list, the Date column ticked or not; gives the list's headers after. */
	private static List<String> chooseColumns(boolean date) throws Exception {
		command("REPORT_COLUMN");
		Window dialog = TestProgram.waitForTitle("View column", 10000);
		now(() -> TestProgram.find(dialog, javax.swing.JCheckBox.class, b -> "Date".equals(b.getText())).setSelected(date));
		TestProgram.click(dialog, "Save");
		TestProgram.waitFor(Window.class, w -> w == frame && !dialog.isShowing() && frame.reportView.table.getColumnCount() == (date ? 3 : 2), 10000);
		List<String> headers = new ArrayList<>();
		now(() -> {
			for (int i = 0; i < frame.reportView.table.getColumnCount(); i++)
				headers.add(frame.reportView.table.getColumnName(i));
		});
		return headers;
	}

	@Test
	void dashboardShowsTodaysReceiptsAgainstTheFourteenDaysBeforeAndSavesTheChartAsPng() throws Exception {
		// in a folder of its own (24 days back may be last month): one receipt today and one 24 days back, in the 14 days before the last 14
		File dashboardFolder = newFolder("Dashboard test");
		TestWorkspace.saveReceipt(dashboardFolder, "RPT-T", "Rpt Ann", new Timestamp(System.currentTimeMillis()), new String[][] { { "Rpt Melon", "3", "4.25" } });
		TestWorkspace.saveReceipt(dashboardFolder, "RPT-P", "Rpt Ann", Timestamp.valueOf(java.time.LocalDateTime.now().minusDays(24)), new String[][] { { "Rpt Melon", "1", "10.00" } });
		command("DASHBOARD");
		// that folder and the last 14 days, chosen in the boxes and shown with the view button
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == frame && TestProgram.find(frame, javax.swing.JComboBox.class, c -> c.getItemCount() == 6) != null, 10000));
		now(() -> {
			// The folder box is the combo box whose first item is a Receipt. The view button is
			// found through its first listener being a DashboardViewListener.
			TestProgram.find(frame, javax.swing.JComboBox.class, c -> c.getItemCount() == 6).setSelectedIndex(3);
			javax.swing.JComboBox folders = TestProgram.find(frame, javax.swing.JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof Receipt);
			for (int i = 0; i < folders.getItemCount(); i++)
				if (folders.getItemAt(i).toString().equals("Dashboard test"))
					folders.setSelectedIndex(i);
			TestProgram.find(frame, AbstractButton.class, b -> b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof DashboardViewListener).doClick();
		});
		// the receipt panel, once the loader thread has filled it: the total amount and the chart of the days
		JPanel receipts = TestProgram.waitFor(Window.class, w -> w == frame && receiptPanel() != null, 20000) == null ? null : receiptPanel();
		assertNotNull(receipts);
		// Today's receipt is 3 × 4.25 = 12.75.
		assertTrue(TestProgram.find(receipts, JLabel.class, l -> l.getText() != null && l.getText().contains("12.75")) != null);
		// the cards' second rows: the receipt 24 days back is the previous count and amount
		assertTrue(TestProgram.find(receipts, JLabel.class, l -> "1 (+0.00%)".equals(l.getText())) != null);
		// The amount against the one 24 days back is (12.75 − 10.00) / 10.00 = +27.50%. The counts
		// are 1 and 1, giving the +0.00% above.
		assertTrue(TestProgram.find(receipts, JLabel.class, l -> l.getText() != null && l.getText().endsWith("10.00 (+27.50%)")) != null);

		// The save button is found by the simple class name of its first listener, ExportListener.
		AbstractButton saveChart = TestProgram.find(receipts, AbstractButton.class,
				b -> b.getActionListeners().length > 0 && b.getActionListeners()[0].getClass().getSimpleName().equals("ExportListener"));
		// first a save into a folder that does not exist: the error is shown, and no exported box is started
		File missing = new File(Files.createTempDirectory("qr-chart").toFile(), "missing/receipts.png");
		// A snapshot of the threads is taken before the failed save, so that only
		// MessageBoxThreads started by that save are counted afterwards.
		java.util.Set<Thread> threads = Thread.getAllStackTraces().keySet();
		saveChartAs(saveChart, missing);
		Window error = TestProgram.waitForTitle("Export error", 10000);
		assertNotNull(error);
		TestProgram.click(error, "OK");
		// the button is shown again as the listener ends, after any box it starts
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == frame && saveChart.isVisible(), 10000));
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof com.garsazo.quickreceipt.support.MessageBoxThread && !threads.contains(t)),
				"exported box after a failed save");
		File png = new File(Files.createTempDirectory("qr-chart").toFile(), "receipts.png");
		saveChartAs(saveChart, png);
		long end = System.currentTimeMillis() + 10000;
		while (!png.exists() && System.currentTimeMillis() < end)
			Thread.sleep(200);
		now(() -> {}); // the chart is written on the event thread: once it is free again, the file is whole
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(png);
		// The PNG must be as wide as the receipt panel.
		assertEquals(receipts.getWidth(), image.getWidth());
		// After the successful save, the notice is looked for in a JWindow whose label reads
		// Exported.
		assertNotNull(TestProgram.waitFor(javax.swing.JWindow.class, w -> TestProgram.find(w, JLabel.class, l -> "<html>Exported</html>".equals(l.getText())) != null, 10000));
	}

	/** Clicks the chart's save button and picks the file in the chooser it opens. */
	private static void saveChartAs(AbstractButton saveChart, File file) throws Exception {
		later(saveChart::doClick);
		Window chooserWindow = TestProgram.waitFor(Window.class, w -> TestProgram.find(w, JFileChooser.class, c -> true) != null, 10000);
		now(() -> {
			JFileChooser chooser = TestProgram.find(chooserWindow, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The dashboard panel of the receipts (its header names the receipt kind), once it shows today's amount and its chart. */
	private static JPanel receiptPanel() {
		JLabel header = TestProgram.find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Sales Receipt ("));
		if (header == null)
			return null;
		JPanel panel = (JPanel) javax.swing.SwingUtilities.getAncestorOfClass(com.garsazo.quickreceipt.support.RoundedPanel.class, header);
		return panel != null && TestProgram.find(panel, JLabel.class, l -> l.getText() != null && l.getText().contains("12.75")) != null
				&& TestProgram.find(panel, org.jfree.chart.ChartPanel.class, c -> true) != null ? panel : null;
	}

	@Test
	void reportPrintsFromTheListAndFromItsWindowToThePrinter() throws Exception {
		ReportOptionsDialog window = newTotalSalesReport("Paper copy");
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == window && !"--".equals(window.statusLabel.getText()), 10000));
		// The same print check runs twice: once from the report window, then from the report list
		// through PRINT_REPORT.
		press(window, "PRINT");
		printOnDefaultPrinter();
		press(window, "CLOSE");
		select(window.file);
		command("PRINT_REPORT");
		printOnDefaultPrinter();
	}

	/** Presses Print in the print dialog and waits for the job to land in cups-pdf's folder. */
	private static void printOnDefaultPrinter() throws Exception {
		File printed = new File(System.getProperty("user.home"), "PDF");
		int before = printed.exists() ? printed.list().length : 0;
		Window dialog = TestProgram.waitFor(Window.class, w -> TestProgram.title(w).equals("Print"), 10000);
		assertNotNull(dialog);
		TestProgram.click(dialog, "Print");
		long end = System.currentTimeMillis() + 30000;
		while ((!printed.exists() || printed.list().length == before) && System.currentTimeMillis() < end)
			Thread.sleep(300);
		assertTrue(printed.list().length > before, "no print job landed in " + printed);
	}

	@Test
	void aReportIsNotSavedWithoutANameOrAFolder() throws Exception {
		command("REPORT");
		command("NEW_TOTAL_SALES_REPORT");
		ReportOptionsDialog window = TestProgram.waitFor(ReportOptionsDialog.class, w -> !w.file.exists(), 10000);
		// The first save has neither a name nor a folder, so the name is checked first. Once a
		// name is set, the missing folder is reported.
		press(window, "SAVE");
		assertTrue(message("Report").contains("Name required"));
		now(() -> window.nameField.setText("No folder"));
		press(window, "SAVE");
		assertTrue(message("Report").contains("Folder empty"));
		assertTrue(!window.file.exists());
		press(window, "CLOSE");
		// Closing an unsaved window asks whether to save, answered with Don't save. The window
		// must then be gone.
		Window ask = TestProgram.waitFor(Window.class, w -> TestProgram.find(w, AbstractButton.class, b -> "Don't save".equals(b.getText())) != null, 10000);
		TestProgram.click(ask, "Don't save");
		assertNotNull(TestProgram.waitFor(Window.class, w -> w == frame && !window.isShowing(), 10000));
	}

	/** The texts of the message box with this title, which is then closed with OK. */
	private static String message(String title) throws Exception {
		Window box = TestProgram.waitFor(Window.class, w -> TestProgram.title(w).equals(title), 10000);
		assertNotNull(box, title);
		AtomicReference<String> text = new AtomicReference<>("");
		now(() -> TestProgram.findAll(box, JLabel.class, l -> l.getText() != null).forEach(l -> text.set(text.get() + l.getText() + "|")));
		TestProgram.click(box, "OK");
		TestProgram.waitFor(Window.class, w -> !box.isShowing(), 5000);
		return text.get();
	}

	/** Export, PDF or XLS, of the report window: the path typed in the export dialog, then the exported notice. */
	private static File exportTo(Window window, String format, File file) throws Exception {
		press(window, format);
		FileExportDialog export = TestProgram.waitFor(FileExportDialog.class, w -> true, 10000);
		now(() -> export.pathField.setText(file.getAbsolutePath()));
		TestProgram.click(export, "Export");
		dismiss("Exported");
		assertTrue(file.exists(), file.toString());
		return file;
	}

	/** Ticks the test's folder in a report window's folder list, as a click on its row does. */
	private static void checkFolder(javax.swing.JList list) {
		checkFolder(list, FOLDER);
	}

	/**
	 * The name must be in the list, since the scan has no bound of its own, and the first match is
	 * used. The click event at 5 pixels inside that row's cell is handed straight to every mouse
	 * listener of the list.
	 */
	private static void checkFolder(javax.swing.JList list, String name) {
		int index = 0;
		while (!list.getModel().getElementAt(index).toString().equals(name))
			index++;
		Rectangle row = list.getCellBounds(index, index);
		for (MouseListener l : list.getMouseListeners())
			l.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, row.x + 5, row.y + 5, 1, false));
	}

	/**
	 * Reads the first sheet of an .xls workbook. Each row becomes the text of its cells, each
	 * followed by "|".
	 */
	private static List<String> sheetRows(File xls) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Workbook book = new HSSFWorkbook(new FileInputStream(xls))) {
			for (Row row : book.getSheetAt(0)) {
				StringBuilder text = new StringBuilder();
				row.forEach(cell -> text.append(cell.toString()).append('|'));
				rows.add(text.toString());
			}
		}
		return rows;
	}

	/**
	 * Extracts the PDF's text with PDFBox. The try block closes the document.
	 */
	private static String pdfText(File pdf) throws Exception {
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	/** Selects the row of the report file in the main window's report list. */
	private static void select(File report) throws Exception {
		TestProgram.waitFor(Window.class, w -> w == frame && rowOf(report) >= 0, 10000);
		now(() -> frame.reportView.table.setRowSelectionInterval(rowOf(report), rowOf(report)));
	}

	/**
	 * Column -1 of the report table yields the row's File. Rows are matched by file name, and -1
	 * means the report is not listed.
	 */
	private static int rowOf(File report) {
		for (int i = 0; i < frame.reportView.table.getRowCount(); i++)
			if (((File) frame.reportView.table.getValueAt(i, -1)).getName().equals(report.getName()))
				return i;
		return -1;
	}
}
