/*
 * Works the customer, item, category and settings lists through one main window started once for
 * the class, then reads the database back to confirm each change. Private helpers do the UI work.
 * command clicks a showing toolbar button or menu item by action command, press clicks a button by
 * its message key, and both queue the click on the event thread. waitUntil then polls for the
 * result. item and customer search all rows through a connection of their own. Tests share the
 * window and database, so each uses names of its own and finds rows by them.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.findAll;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static com.garsazo.quickreceipt.TestProgram.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.ConfigDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/** The customer, item and settings lists as a user works them from the main window's commands. */
class ListsWindowsTest {
	/**
	 * Set once in start and shared by every test, so the view mode one test leaves is where the
	 * next begins; each test first switches to the view it needs.
	 */
	private static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		frame = TestProgram.start();
	}

	@Test
	void customerNewSearchEditDelete() throws Exception {
		command("CUSTOMER_LIST");
		waitUntil(() -> "CUSTOMER".equals(frame.viewMode));
		command("NEW_CUSTOMER");
		CustomerDialog dialog = waitFor(CustomerDialog.class, d -> true, 10000);
		// Fields are taken by position in the dialog's component order. The assertion below shows
		// that index 8 feeds the billing telephone.
		List<JTextField> fields = texts(dialog);
		now(() -> {
			fields.get(1).setText("Lists Bakery");
			fields.get(8).setText("555 1234");
			fields.get(9).setText("bakery@example.com");
		});
		press(dialog, "button.save");
		waitUntil(() -> !dialog.isShowing());
		assertEquals("555 1234", customer("Lists Bakery").getBillingTel());

		// The search box is taken to be the first showing text field of the content panel.
		// postActionEvent runs the search inside now, so the list is filtered when now returns.
		JTextField search = find(frame.contentPanel, JTextField.class, f -> f.isShowing());
		now(() -> {
			search.setText("lists bak");
			search.postActionEvent();
		});
		// The lowercase "lists bak" still finds "Lists Bakery", and exactly one match makes row 0
		// this customer.
		assertEquals(1, frame.customerView.customers.size());
		now(() -> frame.customerView.table.setRowSelectionInterval(0, 0));
		command("EDIT_CUSTOMER");
		CustomerDialog edit = waitFor(CustomerDialog.class, d -> true, 10000);
		now(() -> texts(edit).get(8).setText("555 9999"));
		press(edit, "button.save");
		waitUntil(() -> !edit.isShowing());
		assertEquals("555 9999", customer("Lists Bakery").getBillingTel());

		now(() -> frame.customerView.table.setRowSelectionInterval(0, 0));
		command("DELETE_CUSTOMER");
		// The confirmation is recognised by its Delete button text rather than by its title.
		JDialog confirm = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("ccFrame.delete").equals(b.getText())) != null, 10000);
		press(confirm, "ccFrame.delete");
		waitUntil(() -> !confirm.isShowing());
		now(() -> {}); // the delete runs on the event thread once the question closes
		assertEquals(null, customer("Lists Bakery"));
	}

	@Test
	void categoriesAddedInTheCustomerDialogAreTheOnesChecked() throws Exception {
		try (Connection con = AppHelpers.openDatabase()) {
			Category between = new Category();
			// "Lists B" is added directly to the database before the dialog opens, so in sorted
			// order it sits between the two categories added through the dialog.
			between.setId(AppHelpers.fetchLongValue(con, "CATEGORY"));
			between.setName("Lists B");
			between.save(con);
		}
		command("CUSTOMER_LIST");
		waitUntil(() -> "CUSTOMER".equals(frame.viewMode));
		command("NEW_CUSTOMER");
		CustomerDialog dialog = waitFor(CustomerDialog.class, d -> true, 10000);
		// The add-category button is the one whose first action listener is an
		// AddCategoryListener2.
		JButton add = find(dialog, JButton.class, b -> b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof AddCategoryListener2);
		for (String name : new String[] {"Lists C", "Lists A"}) { // A sorts first and shifts C down
			// The count is taken before each add. Waiting for the checked ids to grow shows that
			// the new category was checked, not just listed.
			int before = dialog.selectedCategoryIds.size();
			later(add::doClick);
			CategoryEditDialog edit = waitFor(CategoryEditDialog.class, d -> true, 10000);
			now(() -> texts(edit).get(0).setText(name));
			press(edit, "button.save");
			waitUntil(() -> dialog.selectedCategoryIds.size() > before);
		}
		List<String> checked = new ArrayList<>();
		now(() -> {
			// getCheckedValues comes back in list order. "Lists B" is listed but unchecked, so A
			// and C must be checked by identity, not by their former row positions.
			for (Object c : find(dialog, CheckList.class, l -> true).getCheckedValues()) {
				checked.add(c.toString());
			}
			dialog.dispose();
		});
		assertEquals(List.of("Lists A", "Lists C"), checked);
	}

	@Test
	void itemNewSearchEditDelete() throws Exception {
		command("ITEM_LIST");
		waitUntil(() -> "ITEM".equals(frame.viewMode));
		command("NEW_ITEM");
		ItemDialog dialog = waitFor(ItemDialog.class, d -> true, 10000);
		now(() -> {
			List<JTextField> f = texts(dialog);
			f.get(0).setText("LI-1");
			f.get(1).setText("Acme".repeat(75)); // 300 characters, more than the brand column holds
			f.get(4).setText("12.50");
		});
		press(dialog, "button.save");
		// The failure report is any other dialog with an OK button. It has to be closed before the
		// item dialog can be used again.
		JDialog failed = waitFor(JDialog.class, d -> d != dialog && find(d, AbstractButton.class, b -> text("button.ok").equals(b.getText())) != null, 10000);
		assertNotNull(failed, "the failed save is reported");
		press(failed, "button.ok");
		waitUntil(() -> !failed.isShowing());
		// The item dialog stays open after the refused save, so the same dialog is corrected and
		// saved a second time.
		assertTrue(dialog.isShowing());
		now(() -> texts(dialog).get(1).setText("Acme"));
		press(dialog, "button.save");
		waitUntil(() -> !dialog.isShowing());
		assertEquals("Acme", item("LI-1").getBrand());

		JTextField search = find(frame.contentPanel, JTextField.class, f -> f.isShowing());
		now(() -> {
			// A lowercase search for "li-1" must still find "LI-1".
			search.setText("li-1");
			search.postActionEvent();
		});
		assertEquals(1, frame.itemView.items.size());
		now(() -> frame.itemView.table.setRowSelectionInterval(0, 0));
		command("EDIT_ITEM");
		ItemDialog edit = waitFor(ItemDialog.class, d -> true, 10000);
		now(() -> texts(edit).get(1).setText("Acme Ltd"));
		press(edit, "button.save");
		waitUntil(() -> !edit.isShowing());
		assertEquals("Acme Ltd", item("LI-1").getBrand());

		now(() -> frame.itemView.table.setRowSelectionInterval(0, 0));
		command("DELETE_ITEM");
		JDialog confirm = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("ccFrame.delete").equals(b.getText())) != null, 10000);
		press(confirm, "ccFrame.delete");
		waitUntil(() -> !confirm.isShowing());
		now(() -> {}); // the delete runs on the event thread once the question closes
		assertEquals(null, item("LI-1"));
	}

	@Test
	void exportedItemsImportBack() throws Exception {
		Connection con = AppHelpers.openDatabase();
		LookupItem drinks = new LookupItem();
		// ICATEGORY and ITEM ids come from fetchLongValue, the same call the other tests use for
		// new rows.
		drinks.setId(AppHelpers.fetchLongValue(con, "ICATEGORY"));
		drinks.setName("Export Drinks");
		drinks.save(con);
		Receipt2 tea = new Receipt2();
		tea.setId(AppHelpers.fetchLongValue(con, "ITEM"));
		tea.setInputId("EXP-TEA");
		tea.setBrand("Leaf Co");
		tea.setDescription("Green tea");
		tea.setSpec("100 g");
		tea.setUnit("box");
		tea.setPrice("3.5");
		tea.setCategoryIds(new ArrayList(List.of(drinks.getId())));
		tea.save(con);
		con.commit();
		con.close();
		command("ITEM_LIST");
		// The list must hold at least the new item before the export, so the sheet is not empty.
		waitUntil(() -> "ITEM".equals(frame.viewMode) && frame.itemView.items.size() > 0);

		File file = TestProgram.workspace().resolve("items.xls").toFile();
		command("EXPORT_ITEM");
		ProgressExportDialog export = waitFor(ProgressExportDialog.class, d -> true, 10000);
		now(() -> export.pathField.setText(file.getPath()));
		press(export, "button.export");
		JDialog exported = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("button.openFile").equals(b.getText())) != null, 10000);
		// The export is done once a dialog offering Open file appears, and by then the file must
		// have content.
		assertTrue(file.length() > 0);
		press(exported, "button.ok");
		// The count is taken after the export. The import must bring the list back to exactly this
		// size.
		int count = frame.itemView.items.size();

		// Selecting all rows deletes every listed item, so the import has to recreate all of them
		// from the sheet, not only EXP-TEA.
		now(() -> frame.itemView.table.selectAll());
		command("DELETE_ITEM");
		JDialog confirm = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("ccFrame.delete").equals(b.getText())) != null, 10000);
		press(confirm, "ccFrame.delete");
		waitUntil(() -> !confirm.isShowing());
		now(() -> {}); // the delete runs on the event thread once the question closes
		assertEquals(null, item("EXP-TEA"));

		command("IMPORT_ITEM");
		ImportDialog2 dialog = waitFor(ImportDialog2.class, d -> true, 10000);
		now(() -> dialog.filePathField.setText(file.getPath()));
		press(dialog, "button.import");
		JDialog done = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("importFrame.viewLog").equals(b.getText())) != null, 10000);
		press(done, "button.ok");
		waitUntil(() -> !dialog.isShowing() && frame.itemView.items.size() == count);
		assertEquals(count, frame.itemView.items.size());
		Receipt2 back = item("EXP-TEA");
		assertEquals(List.of("Leaf Co", "Green tea", "100 g", "box", "3.5"),
				List.of(back.getBrand(), back.getDescription(), back.getSpec(), back.getUnit(), back.getPrice()));
		// The category link must survive the round trip as the same id, not as a new category.
		assertEquals(List.of(drinks.getId()), back.getCategoryIds());
	}

	/** Customers exported by the export dialog import back through the import dialog, whose log the viewer shows. */
	@Test
	void customerExportImportDialogsAndLog() throws Exception {
		Connection con = AppHelpers.openDatabase();
		Customer cy = new Customer();
		cy.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
		cy.setBillTo("Exported Cafe");
		cy.setBillingTel("777");
		Category vip = new Category();
		vip.setId(AppHelpers.fetchLongValue(con, "CATEGORY"));
		vip.setName("Export VIP");
		vip.save(con);
		cy.setCategoryIds(new ArrayList(List.of(vip.getId()))); // as the customer dialog sets them
		cy.save(con);
		con.close();
		command("CUSTOMER_LIST");
		waitUntil(() -> "CUSTOMER".equals(frame.viewMode));

		File file = TestProgram.workspace().resolve("customers.xls").toFile();
		// a file in a missing folder can't be written: the export is not reported done, and Cancel closes it
		command("EXPORT_CUSTOMER");
		ExportDialog failed = waitFor(ExportDialog.class, d -> true, 10000);
		now(() -> failed.pathField.setText(new File(file.getParentFile(), "missing/customers.xls").getPath()));
		// The thread set is taken just before Export, so the worker can be told apart from threads
		// that already existed.
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		press(failed, "button.export");
		now(() -> {}); // its worker has started
		// Waits until no new thread with a default "Thread-" name is left, meaning the export
		// worker has ended.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !threads.contains(t) && t.getName().startsWith("Thread-")));
		assertFalse(failed.job.isStopped(), "a write failure is not taken as done");
		press(failed, "button.cancel");
		waitUntil(() -> !failed.isShowing());
		command("EXPORT_CUSTOMER");
		ExportDialog export = waitFor(ExportDialog.class, d -> true, 10000);
		now(() -> export.pathField.setText(file.getPath()));
		press(export, "button.export");
		JDialog exported = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("button.openFile").equals(b.getText())) != null, 10000);
		press(exported, "button.ok");
		assertTrue(file.length() > 0);
		con = AppHelpers.openDatabase();
		// The customer is removed through the DAO, not the list, so the import below is its only
		// way back.
		new CustomerDao().deleteCustomer(con, customer("Exported Cafe"));
		con.close();

		command("IMPORT_CUSTOMER");
		ImportDialog dialog = waitFor(ImportDialog.class, d -> true, 10000);
		now(() -> dialog.filePathField.setText(file.getPath()));
		press(dialog, "button.import");
		JDialog done = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("importFrame.viewLog").equals(b.getText())) != null, 10000);
		// The done dialog is answered with View log, which opens the viewer instead of only
		// closing.
		press(done, "importFrame.viewLog");
		LogViewerDialog log = waitFor(LogViewerDialog.class, d -> true, 10000);
		assertTrue(log.textArea.getText().contains("customers imported"), log.textArea.getText());
		now(log::dispose);
		// The import dialog closes once the log viewer is disposed.
		waitUntil(() -> !dialog.isShowing());
		assertEquals("777", customer("Exported Cafe").getBillingTel());
		assertEquals(List.of(vip.getId()), customer("Exported Cafe").getCategoryIds());
		assertTrue(frame.customerView.customers.stream().anyMatch(c -> "Exported Cafe".equals(((Customer) c).getBillTo())));
	}

	/** Popup "Export customer list" / "Export item list": the list as shown, header and rows, to an Excel sheet. */
	@Test
	void shownListsExportToExcel() throws Exception {
		for (String view : List.of("CUSTOMER", "ITEM")) {
			command(view + "_LIST");
			waitUntil(() -> view.equals(frame.viewMode));
			javax.swing.JTable table = view.equals("CUSTOMER") ? frame.customerView.table : frame.itemView.table;
			File file = TestProgram.workspace().resolve(view + "-shown.xls").toFile();
			command("EXPORT_" + view + "_LIST");
			FileExportDialog export = waitFor(FileExportDialog.class, d -> true, 10000);
			now(() -> export.pathField.setText(file.getPath()));
			press(export, "button.export");
			JDialog done = waitFor(JDialog.class, d -> find(d, AbstractButton.class, b -> text("button.openFile").equals(b.getText())) != null, 10000);
			press(done, "button.ok");
			try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(file))) {
				org.apache.poi.ss.usermodel.Sheet sheet = book.getSheetAt(0);
				// Column 1 of the sheet's first row must carry the shown table's column name, so
				// the header follows the list as displayed.
				assertEquals(table.getColumnName(1), sheet.getRow(0).getCell(1).getStringCellValue(), view);
				// The sheet holds one header row plus one row per table row. For example, 4 shown
				// rows give 5 physical rows.
				assertEquals(table.getRowCount() + 1, sheet.getPhysicalNumberOfRows(), view);
			}
		}
	}

	/** The shipped sample sheets hold the header rows the importers look for. */
	@Test
	void sampleSheetsImport() throws Exception {
		CustomerImporter customers = new CustomerImporter(new File("importCustomer-v3.xls"));
		// doInBackground runs the whole import on the test thread, with no dialog, so its state
		// can be read as soon as it returns.
		new ImportTaskFactory(customers).doInBackground();
		assertTrue(customers.isFinished() && !customers.isFailed());
		ImportFileParser items = new ImportFileParser(new File("importItem.xls"));
		new ImportTask2(items).doInBackground();
		assertTrue(items.isDone() && !items.isFailed());
		// The item parser is given the customer sheet. It fails because it cannot find its header
		// row, and its log file says so.
		ImportFileParser wrong = new ImportFileParser(new File("importCustomer-v3.xls"));
		new ImportTask2(wrong).doInBackground();
		assertTrue(wrong.isFailed());
		assertTrue(new String(java.nio.file.Files.readAllBytes(wrong.getLogFile().toPath())).contains("Header row cannot be found"));
	}

	/** A row the database refuses ends the item import as failed, so its progress dialog stops waiting. */
	@Test
	void anItemRowTheDatabaseRefusesEndsTheImportAsFailed() throws Exception {
		File file = File.createTempFile("items", ".xls");
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = book.createSheet();
			HSSFRow header = sheet.createRow(0);
			HSSFRow row = sheet.createRow(1);
			// The header row is exactly ImportFileParser.HEADERS, so the parser accepts the sheet,
			// and every data cell is "1" until the cell below is changed.
			for (int i = 0; i < ImportFileParser.HEADERS.length; i++) {
				header.createCell(i).setCellValue(ImportFileParser.HEADERS[i]);
				row.createCell(i).setCellValue("1");
			}
			// longer than the 255 characters ITM_INPUT_ID holds
			row.getCell(1).setCellValue("I".repeat(300));
			book.write(out);
		}
		ImportFileParser items = new ImportFileParser(file);
		new ImportTask2(items).doInBackground();
		// The import reports done even though it failed, which is what lets the progress dialog
		// stop waiting.
		assertTrue(items.isDone(), "the progress dialog is told the import ended");
		assertTrue(items.isFailed());
	}

	/** Each document editor's pickers: the customer list loads the customer, the item list adds the item as a line. */
	@Test
	void editorsPickCustomersAndItems() throws Exception {
		Connection con = AppHelpers.openDatabase();
		Customer ann = new Customer();
		ann.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
		ann.setBillTo("Picker Ann");
		ann.save(con);
		Receipt2 tea = new Receipt2();
		tea.setId(AppHelpers.fetchLongValue(con, "ITEM"));
		tea.setInputId("PK-1");
		tea.setDescription("Picker tea");
		tea.setPrice("2");
		tea.save(con);
		con.close();
		// The same picker steps run once each for receipts, invoices and the PKS document type.
		for (String type : List.of("REC", "INV", "PKS")) {
			// The first toolbar button whose command starts with ACCOUNT_BOX opens a folder, and
			// new documents are made from there.
			AbstractButton folder = find(frame, AbstractButton.class, b -> b.getActionCommand() != null && b.getActionCommand().startsWith("ACCOUNT_BOX"));
			later(folder::doClick);
			waitUntil(() -> "FOLDER".equals(frame.viewMode));
			command("NEWDOC_" + type);
			// A new editor is recognised by a file that does not exist yet and whose extension
			// matches the type. The timeout is 40 s, to allow for editor start-up.
			BaseDocumentFrame editor = waitFor(BaseDocumentFrame.class, f -> f.toolbar != null && !f.file.exists()
					&& f.file.getName().toUpperCase().endsWith("." + type), 40000);
			assertNotNull(editor, type);
			try {
				press(editor, "documentFrame.loadFromCustomerList");
				CustomerListDialog customers = waitFor(CustomerListDialog.class, d -> true, 10000);
				pick(customers.table, "Picker Ann");
				press(customers, "button.loadToDoc");
				waitUntil(() -> !customers.isShowing());
				assertEquals("Picker Ann", editor.billToField.getText(), type);

				// The item list appends, so the picked item is expected at the index equal to the
				// old line count.
				int lines = editor.document.getItems().size();
				press(editor, "reportFrame.loadFromItemList");
				ItemListDialog items = waitFor(ItemListDialog.class, d -> true, 10000);
				pick(items.table, "PK-1");
				press(items, "button.loadToDoc");
				waitUntil(() -> editor.document.getItems().size() > lines);
				now(items::dispose);
				LineItem added = (LineItem) editor.document.getItems().get(lines);
				assertEquals(List.of("PK-1", "Picker tea"), List.of(added.getInputId(), added.getDescription()), type);
			} finally {
				// Every window but the main one is closed, even after a failure, so the next type
				// starts with nothing left open.
				now(() -> {
					for (Window w : Window.getWindows()) {
						if (w != frame && w.isShowing()) {
							w.dispose();
						}
					}
				});
			}
		}
	}

	/** Selects the table row that shows this text in any column. */
	private static void pick(javax.swing.JTable table, String text) throws Exception {
		// Scans rows then columns and selects the first cell whose text equals the given text. If
		// nothing matches, the selection is left as it was.
		now(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				for (int c = 0; c < table.getColumnCount(); c++) {
					if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
						table.setRowSelectionInterval(r, r);
						return;
					}
				}
			}
		});
	}

	/** Settings lists and category lists: add, edit and delete an entry through the list dialog a menu command opens. */
	@Test
	void settingsListsAddEditDelete() throws Exception {
		// Faults are collected for every command, in order, so one broken list does not hide the
		// others. The test then fails once, showing them all.
		Map<String, String> faults = new LinkedHashMap<String, String>();
		for (String cmd : List.of("SALES", "NOTE", "STATUS", "QRCODE", "CATEGORY", "ICATEGORY")) {
			// Entries are named "Lst " plus the lowercase command, for example "Lst sales" for
			// SALES.
			String fault = listJob(cmd, "Lst " + cmd.toLowerCase());
			if (fault != null) {
				faults.put(cmd, fault);
			}
		}
		assertEquals(Map.of(), faults);
	}

	/** Settings > Printer: the printer saved is the one print jobs take without asking; "not set" asks again. */
	@Test
	void printerSettingChoosesThePrintJobsPrinter() throws Exception {
		// choosePrinter returns what the dialog left in MainFrame.defaultPrinter. The check after
		// it reads the stored DEFAULT_PRINTER setting from the database.
		assertEquals("PDF", choosePrinter("PDF"));
		assertEquals("PDF", setting("DEFAULT_PRINTER"));
		assertEquals("PDF", ReceiptUtils.createPrinterJob().getPrintService().getName());
		// Choosing the "not set" entry stores and returns an empty string, not the label text.
		assertEquals("", choosePrinter(text("printerFrame.notSet")));
		assertEquals("", setting("DEFAULT_PRINTER"));
	}

	private static String setting(String key) throws Exception {
		Connection con = AppHelpers.openDatabase();
		try {
			return new ConfigDao().loadAllSettings(con).getOrEmpty(key);
		} finally {
			con.close();
		}
	}

	private static String choosePrinter(String name) throws Exception {
		command("PRINTER");
		PrinterDialog dialog = waitFor(PrinterDialog.class, d -> true, 10000);
		// The combo box is set by item value, so the name must match one of its entries exactly.
		now(() -> find(dialog, JComboBox.class, c -> true).setSelectedItem(name));
		press(dialog, "button.save");
		waitUntil(() -> !dialog.isShowing());
		return MainFrame.defaultPrinter;
	}

	/** Returns null when add, edit and delete each show in the list; else what went wrong. */
	private static String listJob(String cmd, String name) throws Exception {
		// The two category lists are opened from the customer or item view's toolbar, so that view
		// is shown first.
		if (cmd.endsWith("CATEGORY")) { // the customer and item views' toolbar buttons
			String view = cmd.equals("CATEGORY") ? "CUSTOMER" : "ITEM";
			command(view + "_LIST");
			waitUntil(() -> view.equals(frame.viewMode));
		}
		// Windows showing before the command are noted, so the list dialog is the new dialog that
		// holds a JList.
		Set<Window> before = showing();
		command(cmd);
		JDialog list = waitFor(JDialog.class, d -> !before.contains(d) && find(d, JList.class, l -> true) != null, 10000);
		if (list == null) {
			return "no list window";
		}
		try {
			JList view = find(list, JList.class, l -> true);
			// Buttons with icons are taken in component order as add, edit and delete.
			List<JButton> buttons = findAll(list, JButton.class, b -> b.getIcon() != null);
			if (editEntry(list, buttons.get(0), name) == null) {
				return "no edit dialog on add";
			}
			// waitUntil never fails, so the entry's presence is checked again after it.
			waitUntil(() -> indexOf(view, name) >= 0);
			int at = indexOf(view, name);
			if (at < 0) {
				return "added entry not listed: " + entries(view);
			}
			now(() -> view.setSelectedIndex(at));
			// The edit renames the entry to name plus " 2", for example "Lst note 2".
			JDialog edit = editEntry(list, buttons.get(1), name + " 2");
			waitUntil(() -> indexOf(view, name + " 2") >= 0);
			if (edit == null || indexOf(view, name + " 2") < 0) {
				return "edited entry not listed: " + entries(view);
			}
			now(() -> view.setSelectedIndex(indexOf(view, name + " 2")));
			Set<Window> open = showing();
			later(buttons.get(2)::doClick);
			JDialog confirm = waitFor(JDialog.class, d -> !open.contains(d), 10000);
			// Some lists confirm with Yes and others with Delete, so either label is accepted.
			AbstractButton yes = find(confirm, AbstractButton.class, b -> text("button.yes").equals(b.getText()) || text("ccFrame.delete").equals(b.getText()));
			if (yes == null) {
				return "no confirmation on delete: " + TestProgram.title(confirm);
			}
			later(yes::doClick);
			waitUntil(() -> indexOf(view, name + " 2") < 0);
			return indexOf(view, name + " 2") < 0 ? null : "deleted entry still listed";
		} finally {
			// The list dialog is disposed on every path, including the early returns.
			now(list::dispose);
		}
	}

	/** Clicks the button, types the text into the edit dialog that opens and saves it. */
	private static JDialog editEntry(JDialog list, JButton button, String text) throws Exception {
		// Every editable text component of the new dialog gets the same text. A dialog that opens
		// nothing within 10 s yields null, and nothing is typed or saved.
		Set<Window> open = showing();
		later(button::doClick);
		JDialog edit = waitFor(JDialog.class, d -> !open.contains(d), 10000);
		if (edit != null) {
			now(() -> findAll(edit, JTextComponent.class, t -> t.isEditable()).forEach(t -> t.setText(text)));
			press(edit, "button.save");
			waitUntil(() -> !edit.isShowing());
		}
		return edit;
	}

	/**
	 * Matching is a case-insensitive suffix test, so rows with a prefix before the name still
	 * match, and the first match wins. For example, "Lst sales" matches "1 LST SALES" but not "Lst
	 * sales 2".
	 */
	private static int indexOf(JList view, String text) {
		List<String> all = entries(view);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).toUpperCase().endsWith(text.toUpperCase())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Each model element is turned into text with String.valueOf and trimmed, so padding in the
	 * list's display does not affect matching.
	 */
	private static List<String> entries(JList view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getModel().getSize(); i++) {
			out.add(String.valueOf(view.getModel().getElementAt(i)).trim());
		}
		return out;
	}

	private static Set<Window> showing() {
		Set<Window> out = new HashSet<Window>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				out.add(w);
			}
		}
		return out;
	}

	/**
	 * Loads every item and returns the first whose input id matches exactly, or null if none does.
	 * The connection is closed on both paths.
	 */
	private static Receipt2 item(String id) throws Exception {
		Connection con = AppHelpers.openDatabase();
		try {
			for (Object c : Receipt2.loadAll(con)) {
				if (id.equals(((Receipt2) c).getInputId())) {
					return (Receipt2) c;
				}
			}
			return null;
		} finally {
			con.close();
		}
	}

	/**
	 * Same as item, but matches customers on their bill-to name.
	 */
	private static Customer customer(String billTo) throws Exception {
		Connection con = AppHelpers.openDatabase();
		try {
			for (Object c : Customer.loadAll(con)) {
				if (billTo.equals(((Customer) c).getBillTo())) {
					return (Customer) c;
				}
			}
			return null;
		} finally {
			con.close();
		}
	}

	/** Clicks the main window's toolbar button or menu item of the command; a command with neither is fired as its caller would. */
	private static void command(String cmd) {
		// Runs on the event thread: a showing button in the content pane first, then a menu-bar
		// item (menus need not be open), else the action handler directly. The call returns before
		// the command has run, so callers wait afterwards.
		later(() -> {
			AbstractButton b = find(frame.getContentPane(), AbstractButton.class, x -> cmd.equals(x.getActionCommand()) && x.isShowing());
			b = b != null ? b : find(frame.getJMenuBar(), AbstractButton.class, x -> cmd.equals(x.getActionCommand()));
			if (b != null) {
				b.doClick();
			} else {
				frame.actionHandler.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, cmd));
			}
		});
	}

	private static String text(String key) {
		// Button labels follow the window's message bundle, so lookups by key keep working
		// whatever the labels' wording.
		return frame.messages.getString(key);
	}

	private static List<JTextField> texts(Container c) {
		return findAll(c, JTextField.class, f -> true);
	}

	/** Presses the window's button labelled with the message of this key. */
	private static void press(Container c, String key) throws Exception {
		// The button must exist, or the test fails with the key as its message. The click is
		// queued, so a modal dialog it opens does not block the test thread.
		AbstractButton b = find(c, AbstractButton.class, x -> text(key).equals(x.getText()));
		assertNotNull(b, key);
		later(b::doClick);
	}

	private static void waitUntil(BooleanSupplier done) throws Exception {
		// Polls up to 50 times at 200 ms (about 10 s) and never fails on timeout, so callers
		// assert afterwards.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(200);
		}
		// The extra 200 ms after the condition holds gives the event thread time to finish the
		// work that made it true.
		Thread.sleep(200);
	}
}
