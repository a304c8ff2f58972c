/*
 * Drives the running main window through its folder document list as a user would. Receipts are
 * written straight into the workspace's My Folder and registered with the file list, the folder is
 * opened by sending sidebar commands, and the tests poll the table until it shows the expected
 * numbers. The helpers share static state: the started frame, the folder directory and the set of
 * windows showing before the last command, which press() uses to pick out only dialogs that opened
 * afterwards. Reads of Swing state are wrapped in now() and user actions in later().
 * FolderManagementJobsTest imports these helpers statically.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.findAll;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;

/** The folder's document list in the main window: browse, search, filters, refresh, columns, popup jobs. */
class FolderJobsTest {
	/**
	 * Started once in documents() and shared by every test here and in FolderManagementJobsTest.
	 */
	static MainFrame frame;
	/**
	 * The directory behind the sidebar's "ACCOUNT_BOX~1~My Folder" command, where save() writes
	 * its files.
	 */
	static File folder;

	@BeforeAll
	static void documents() throws Exception {
		frame = TestProgram.start();
		folder = TestProgram.workspace().resolve("Folder/0000-0000").toFile();
		// The three ages (today, 40 days and 400 days) let the date-range searches tell the
		// documents apart, and FJ-1003's second line exists only so a body search can find it.
		save("FJ-1001", "Ann's Bakery", 0, "Green tea");
		save("FJ-1002", "Bob's Cafe", 40, "Scones");
		save("FJ-1003", "Carol Ltd", 400, "Coffee", "Lapsang souchong");
		// Loads My Folder's list, so that each test's own show() waits on a settled list rather
		// than a list that is still filling.
		show("ACCOUNT_BOX~1~My Folder");
	}

	/** A receipt saved as BaseDocumentFrame.save writes it and adds it to the folder's file list. */
	static File save(String number, String customer, int daysAgo, String... lines) {
		Receipt3 receipt = new Receipt3();
		receipt.setNumber(number);
		Customer c = new Customer();
		c.setBillTo(customer);
		receipt.setCustomer(c);
		// Each line is priced 2.00 at quantity 1, so the totals stay fixed and play no part in
		// what the tests check.
		ArrayList items = new ArrayList();
		for (String line : lines) {
			LineItem item = new LineItem();
			item.setDescription(line);
			item.setPrice("2.00");
			item.setQty("1");
			item.setTotal("2.00");
			items.add(item);
		}
		receipt.setItems(items);
		// a minute past midnight: "Today" takes the whole day, morning included
		receipt.setDate(Timestamp.valueOf(java.time.LocalDate.now().minusDays(daysAgo).atTime(0, 1)));
		// The file is named after the number, so a number that holds a comma gives a file name
		// that holds a comma, which the drag step in FolderManagementJobsTest depends on.
		File file = new File(folder, number + ".rec");
		FileUtil.writeTextAndGetModified(file, receipt.serialize());
		// Without this registration the folder does not list the file until Refresh, as
		// browseSearchFilterAndRefresh shows with FJ-1004.
		FileListManager.addToFileList(new ArrayList(List.of(file)));
		return file;
	}

	/** A main-window command as a sidebar button or menu item sends it. */
	static void open(String command) throws Exception {
		// Records the showing windows first, so that press() ignores any dialog that was already
		// open before this command.
		showing();
		later(() -> frame.actionHandler.actionPerformed(new ActionEvent(frame, 0, command)));
	}

	/** Opens a folder (or the bin) from the sidebar once the list before has settled, and waits for its new list. */
	static void show(String command) throws Exception {
		// One-element arrays let the lambdas passed to now() write results that this thread then
		// reads.
		Object[] before = new Object[1];
		boolean[] done = new boolean[1];
		// Waits up to 150 × 200 ms = 30 s for any list that is still filling, and skips the sleep
		// once it has settled.
		for (int i = 0; i < 150 && !done[0]; i++) {
			now(() -> done[0] = settled(frame));
			Thread.sleep(done[0] ? 0 : 200);
		}
		// Loading replaces documentTable with a new table, so the second loop waits until the
		// reference differs from this one and the new table is ready.
		now(() -> before[0] = frame.documentTable);
		open(command);
		done[0] = false;
		for (int i = 0; i < 150 && !done[0]; i++) {
			Thread.sleep(200);
			now(() -> done[0] = frame.documentTable != before[0] && ready());
			// the bin's one-time notice (more than 3 cached documents) registers what the bin holds
			RecycleNoticeDialog notice = TestProgram.waitFor(RecycleNoticeDialog.class, d -> true, 0);
			if (notice != null) {
				TestProgram.click(notice, "OK");
			}
		}
	}

	/** The numbers of this test's documents the list shows (FJ-...), once the list settles on them. */
	static Set<String> listed(String... expected) throws Exception {
		// Both sets are TreeSets, so order plays no part and the comparison with want is plain
		// equality.
		Set<String> want = new TreeSet<String>(List.of(expected));
		Set<String> got = new TreeSet<String>();
		for (int i = 0; i < 150; i++) {
			got.clear();
			// Only rows numbered FJ- are collected, so documents saved by other tests (FP-, FM-,
			// 4512) never spoil the comparison; column 1 of the model holds the number.
			now(() -> {
				if (ready()) {
					for (int r = 0; r < frame.documentTableModel.getRowCount(); r++) {
						Object number = frame.documentTableModel.getValueAt(r, 1);
						if (number != null && number.toString().startsWith("FJ-")) {
							got.add(number.toString());
						}
					}
				}
			});
			// If the list never matches within 30 s, the last set seen is returned so that the
			// caller's assertEquals shows what the list held instead.
			if (got.equals(want)) {
				break;
			}
			Thread.sleep(200);
		}
		return got;
	}

	static boolean ready() {
		return ready(frame);
	}

	/** The list is filled: loadFolderDocuments gives the new table its sorter while disabled and enables it last. */
	static boolean ready(MainFrame frame) {
		return frame.viewMode.equals("FOLDER") && frame.documentTable != null && frame.documentTable.getRowSorter() != null
				&& frame.documentTable.isEnabled();
	}

	/** No folder list is being filled: another view shows, or the folder's list is ready (two loads at once race). */
	static boolean settled(MainFrame frame) {
		return frame.viewMode == null || !frame.viewMode.equals("FOLDER") || ready(frame);
	}

	/** Types into the search panel and presses Search, as a user does. */
	static void search(String text, int by, int dateIndex, long statusId) throws Exception {
		now(() -> {
			frame.searchField.setText(text);
			frame.searchByCombo.setSelectedIndex(by);
			frame.dateRangeCombo.setSelectedIndex(dateIndex);
			// Selects the status item whose id equals statusId; when none matches, the combo keeps
			// its current selection. The tests pass 0 for by to search numbers, 1 for customers
			// and 2 for line text.
			for (int i = 0; i < frame.statusCombo.getItemCount(); i++) {
				if (((LookupValue) frame.statusCombo.getItemAt(i)).getId() == statusId) {
					frame.statusCombo.setSelectedIndex(i);
				}
			}
		});
		// postActionEvent fires the field's action listeners as pressing Enter does, which runs
		// the search.
		later(() -> frame.searchField.postActionEvent());
	}

	/** Selects the rows of these numbers in the table. */
	static void select(String... numbers) throws Exception {
		now(() -> {
			// JTable.getValueAt uses view rows, so this matches rows as sorted on screen; each
			// matching row is added to the selection, so several numbers give a multi-row
			// selection.
			frame.documentTable.clearSelection();
			for (int r = 0; r < frame.documentTable.getRowCount(); r++) {
				if (List.of(numbers).contains(String.valueOf(frame.documentTable.getValueAt(r, 1)))) {
					frame.documentTable.addRowSelectionInterval(r, r);
				}
			}
		});
	}

	/** Clicks the item of the document list's right-click menu that sends this command. */
	static void popup(String command) throws Exception {
		List<JMenuItem> item = new ArrayList<JMenuItem>();
		now(() -> {
			// Rebuilds the menu before it is searched, so that it holds the items for the current
			// selection.
			frame.buildPopupMenu();
			item.addAll(findAll(frame.popupMenu, JMenuItem.class, i -> command.equals(i.getActionCommand())));
		});
		// Exactly one menu item must send the command, and the command itself is the failure
		// message.
		assertEquals(1, item.size(), command);
		showing();
		later(item.get(0)::doClick);
	}

	/** The windows showing before the last command, which press() leaves alone. */
	static final java.util.Set<java.awt.Window> before = new java.util.HashSet<java.awt.Window>();

	/**
	 * Replaces the snapshot with every window showing now, so a dialog counts as new only if it
	 * opened after this point.
	 */
	static void showing() throws Exception {
		now(() -> {
			before.clear();
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing()) {
					before.add(w);
				}
			}
		});
	}

	@Test
	void browseSearchFilterAndRefresh() throws Exception {
		show("ACCOUNT_BOX~1~My Folder");
		assertEquals(Set.of("FJ-1001", "FJ-1002", "FJ-1003"), listed("FJ-1001", "FJ-1002", "FJ-1003"));
		// The number search matches "fj-1002" against FJ-1002 regardless of case.
		search("fj-1002", 0, 0, -99);
		assertEquals(Set.of("FJ-1002"), listed("FJ-1002"));
		search("carol", 1, 0, -99);
		assertEquals(Set.of("FJ-1003"), listed("FJ-1003"));
		search("lapsang", 2, 0, -99); // a second line: only the document's body holds it
		assertEquals(Set.of("FJ-1003"), listed("FJ-1003"));
		search("", 0, 1, -99); // today
		assertEquals(Set.of("FJ-1001"), listed("FJ-1001"));
		search("FJ-100", 0, 4, -99); // last 3 months
		assertEquals(Set.of("FJ-1002"), listed("FJ-1002"));
		search("", 0, 0, 2); // status Unpaid
		// No FJ document has status 2, so listed() is expected to return an empty set.
		assertEquals(Set.of(), listed());
		// The clear button carries no text to search for, so it is found by the type of its first
		// action listener, ClearFolderSearchListener.
		later(() -> find(frame.getContentPane(), javax.swing.JButton.class,
				b -> b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof ClearFolderSearchListener).doClick());
		assertEquals(Set.of("FJ-1001", "FJ-1002", "FJ-1003"), listed("FJ-1001", "FJ-1002", "FJ-1003"));

		// a document the file list does not know yet shows after Refresh
		File late = save("FJ-1004", "Dan", 0, "Tea");
		// The file stays on disk but leaves the file list, so reopening the folder still shows
		// three documents and only Refresh finds the fourth.
		FileListManager.removeFromFileList(new ArrayList(List.of(late)));
		show("ACCOUNT_BOX~1~My Folder");
		assertEquals(Set.of("FJ-1001", "FJ-1002", "FJ-1003"), listed("FJ-1001", "FJ-1002", "FJ-1003"));
		popup("REFRESH");
		assertEquals(Set.of("FJ-1001", "FJ-1002", "FJ-1003", "FJ-1004"), listed("FJ-1001", "FJ-1002", "FJ-1003", "FJ-1004"));
		// Once the file is deleted, a second Refresh must drop the row the first one added.
		late.delete();
		popup("REFRESH");
		assertEquals(Set.of("FJ-1001", "FJ-1002", "FJ-1003"), listed("FJ-1001", "FJ-1002", "FJ-1003"));
	}

	@Test
	void columnChooserHidesAColumn() throws Exception {
		show("ACCOUNT_BOX~1~My Folder");
		// Reads how many columns show before the change, so both steps below can be checked
		// against this count.
		int before = columns();
		popup("DOCUMENT_COLUMN");
		JDialog dialog = TestProgram.waitFor(ColumnDialog.class, d -> true, 10000);
		assertNotNull(dialog);
		now(() -> find(dialog, JCheckBox.class, c -> c.getText().equals("Customer")).setSelected(false));
		TestProgram.click(dialog, "Save");
		// Polls up to 50 × 200 ms = 10 s, because columns() reports -1 while the table reloads.
		for (int i = 0; i < 50 && columns() != before - 1; i++) {
			Thread.sleep(200);
		}
		assertEquals(before - 1, columns());
		// The test expects the Customer column's entry ",2," to be gone from the stored
		// comma-wrapped column list.
		assertTrue(!MainFrame.documentColumns.contains(",2,"), MainFrame.documentColumns);
		popup("DOCUMENT_COLUMN");
		JDialog again = TestProgram.waitFor(ColumnDialog.class, d -> true, 10000);
		// Ticks Customer again, so later tests see the table with all its columns.
		now(() -> find(again, JCheckBox.class, c -> c.getText().equals("Customer")).setSelected(true));
		TestProgram.click(again, "Save");
		for (int i = 0; i < 50 && columns() != before; i++) {
			Thread.sleep(200);
		}
		assertEquals(before, columns());
	}

	static int columns() throws Exception {
		int[] n = new int[1];
		// Gives -1 when another view shows or the table is disabled while it fills, so the wait
		// loops keep polling instead of counting a half-built table.
		now(() -> n[0] = frame.viewMode.equals("FOLDER") && frame.documentTable.isEnabled() ? frame.documentTable.getColumnCount() : -1);
		return n[0];
	}

	/** Waits until the list shows (or no longer shows) the document of this number. */
	static boolean shown(String number, boolean wanted) throws Exception {
		boolean[] found = new boolean[1];
		for (int i = 0; i < 150; i++) {
			found[0] = false;
			now(() -> {
				if (ready()) {
					for (int r = 0; r < frame.documentTable.getRowCount(); r++) {
						// Compares against every row of the view, so a single match anywhere sets
						// found.
						found[0] |= number.equals(String.valueOf(frame.documentTable.getValueAt(r, 1)));
					}
				}
			});
			// With wanted false, the loop stops as soon as the row is gone and the call returns
			// false, which is why callers write assertTrue(!shown(n, false)).
			if (found[0] == wanted) {
				break;
			}
			Thread.sleep(200);
		}
		return found[0];
	}

	/** The saved documents of a folder with this number. */
	static List<File> withNumber(File dir, String number) {
		List<File> out = new ArrayList<File>();
		// Only .rec files are read, so invoices never count; any file that Document2.read returns
		// null for is skipped.
		for (File f : dir.listFiles((d, n) -> n.endsWith(".rec"))) {
			Document2 doc = Document2.read(f);
			if (doc != null && number.equals(doc.getNumber())) {
				out.add(f);
			}
		}
		return out;
	}

	/** Presses the button of the modal dialog that has one with this text. */
	static void press(String text) throws Exception {
		// Finds a dialog that opened after the last showing() call and has a button with this
		// exact text.
		JDialog dialog = TestProgram.waitFor(JDialog.class, d -> !before.contains(d) && find(d, javax.swing.JButton.class, b -> text.equals(b.getText())) != null, 10000);
		assertNotNull(dialog, "no dialog with " + text);
		TestProgram.click(dialog, text);
	}

	@Test
	void copyAndPasteIntoAFolderThatTakesOnlyReceipts() throws Exception {
		NumberSequence invoices = NumberSequence.forType("inv");
		// With invoices listed, FP-2006.inv shows in My Folder beside the receipt, and the two can
		// be copied together.
		invoices.setShowDoc(true); // invoices listed, as Customize document can set
		Receipt receiptsOnly = new Receipt();
		try {
			save("FP-2005", "Ned", 0, "Tea");
			com.garsazo.quickreceipt.model.Invoice invoice = new com.garsazo.quickreceipt.model.Invoice();
			invoice.setNumber("FP-2006");
			FileUtil.writeTextAndGetModified(new File(folder, "FP-2006.inv"), invoice.serialize());
			FileListManager.addToFileList(new ArrayList(List.of(new File(folder, "FP-2006.inv"))));
			try (java.sql.Connection con = AppHelpers.openDatabase()) {
				receiptsOnly.setRowId(AppHelpers.fetchLongValue(con, "ACCOUNT"));
				receiptsOnly.setName("Receipts only");
				receiptsOnly.setFileName("0000-0555");
				// The ",rec" category limits the new folder to receipts, so pasting the invoice is
				// refused.
				receiptsOnly.setCategory(",rec");
				receiptsOnly.insert(con);
			}
			receiptsOnly.getFile().mkdirs();
			show("ACCOUNT_BOX~1~My Folder");
			assertTrue(shown("FP-2006", true) && shown("FP-2005", true));
			select("FP-2005", "FP-2006");
			popup("COPY");
			show("ACCOUNT_BOX~" + receiptsOnly.getRowId() + "~Receipts only");
			// Read before pasting, because the pasted receipt takes the receipt sequence's next
			// number rather than keeping FP-2005.
			String next = NumberSequence.forType("rec").nextNumber();
			popup("PASTE");
			press("OK"); // one document not pasted
			List<File> pasted = new ArrayList<File>();
			boolean[] listed = new boolean[1];
			for (int i = 0; i < 50 && !listed[0]; i++) {
				Thread.sleep(200);
				pasted = withNumber(receiptsOnly.getFile(), next); // the next number, costing a trial use
				File copy = pasted.isEmpty() ? null : pasted.get(0);
				now(() -> listed[0] = copy != null && frame.documentTableModel.containsFile(copy));
			}
			assertTrue(listed[0], "the pasted receipt is added to the list");
			assertEquals(1, pasted.size());
			assertEquals("Ned", Document2.read(pasted.get(0)).getCustomer().getBillTo());
			// Exactly one receipt landed, and the check at 342 confirms no invoice did.
			assertEquals(1, receiptsOnly.getFile().listFiles((d, n) -> n.endsWith(".rec")).length);
			assertEquals(1, withNumber(folder, "FP-2005").size(), "the copy stays");
			assertEquals(0, receiptsOnly.getFile().listFiles((d, n) -> n.endsWith(".inv")).length);
		} finally {
			// Restores the invoice setting even when an assertion fails, since the sequence is
			// shared with the tests after this one.
			invoices.setShowDoc(false);
			// out of the sidebar again, where it would come first for the tests after this one
			receiptsOnly.setStatus("DELETED");
			try (java.sql.Connection con = AppHelpers.openDatabase()) {
				receiptsOnly.update(con);
			}
			FileUtil.deleteRecursive(receiptsOnly.getFile());
		}
	}

	@Test
	void statusAndColourFromThePopup() throws Exception {
		File doc = save("FP-2002", "Fay", 0, "Tea");
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FP-2002", true));
		select("FP-2002");
		// The command's suffix is the status id to set; the loop below then polls the file itself
		// until it holds that status.
		popup("CHANGE_STATUS-2");
		for (int i = 0; i < 50 && Document2.read(doc).getStatusId() != 2; i++) {
			Thread.sleep(200);
		}
		assertEquals(2, Document2.read(doc).getStatusId());
		select("FP-2002");
		// The colour command carries the colour value itself, here the second entry of
		// highlightColors.
		popup("CHANGE_COLOR-" + Document2.highlightColors[1]);
		for (int i = 0; i < 50 && !Document2.highlightColors[1].equals(Document2.read(doc).getHighlightColor()); i++) {
			Thread.sleep(200);
		}
		assertEquals(Document2.highlightColors[1], Document2.read(doc).getHighlightColor());
		// A status or colour change leaves the number as it was.
		assertEquals("FP-2002", Document2.read(doc).getNumber());
		search("", 0, 0, 2); // the status filter finds it under its new status
		assertTrue(shown("FP-2002", true));
		search("", 0, 0, 1);
		// Under status 1 the document must disappear; shown(..., false) returns false once it is
		// gone.
		assertTrue(!shown("FP-2002", false));
		// Resets the status filter for the tests after this one.
		search("", 0, 0, -99);
	}

	@Test
	void documentListExportedToXls() throws Exception {
		save("FP-2003", "Gus", 0, "Tea");
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FP-2003", true));
		// A fresh temporary directory, so list.xls cannot already exist there.
		File xls = java.nio.file.Files.createTempDirectory("qr-export").resolve("list.xls").toFile();
		popup("EXPORT_DOC_LIST");
		FileExportDialog dialog = TestProgram.waitFor(FileExportDialog.class, d -> true, 10000);
		now(() -> dialog.pathField.setText(xls.getPath()));
		TestProgram.click(dialog, "Export");
		press("OK");
		Set<String> numbers = new TreeSet<String>();
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(xls))) {
			// Reads column 1 of every row on the first sheet, which holds the "Number" header and
			// the document numbers.
			for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0)) {
				numbers.add(row.getCell(1).toString());
			}
		}
		assertTrue(numbers.contains("Number") && numbers.contains("FP-2003"), numbers.toString());
	}

	@Test
	void documentListExportThatCannotBeWrittenSaysSo() throws Exception {
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FJ-1001", true));
		// A plain file used as the parent directory, so writing list.xls beneath it has to fail.
		File notAFolder = File.createTempFile("qr-export", ".txt"); // a file where the folder should be
		File xls = new File(notAFolder, "list.xls");
		popup("EXPORT_DOC_LIST");
		FileExportDialog dialog = TestProgram.waitFor(FileExportDialog.class, d -> true, 10000);
		now(() -> dialog.pathField.setText(xls.getPath()));
		TestProgram.click(dialog, "Export");
		JDialog box = TestProgram.waitFor(JDialog.class, d -> !before.contains(d) && find(d, javax.swing.JLabel.class,
				l -> l.getText() != null && l.getText().startsWith("Cannot write the file")) != null, 10000);
		assertNotNull(box, "no message that the file cannot be written");
		TestProgram.click(box, "OK");
		// The failed export leaves no file behind.
		assertTrue(!xls.exists());
	}

	@Test
	void deletedDocumentGoesToTheRecycleBin() throws Exception {
		File doc = save("FP-2004", "Hal", 0, "Tea");
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FP-2004", true));
		select("FP-2004");
		popup("DELETE_DOC");
		// Confirms the delete in the dialog that the popup command opens.
		press("Delete");
		assertTrue(!shown("FP-2004", false));
		assertTrue(!doc.exists());
		// The recycle bin is a sibling of the folder directories inside the workspace's Folder
		// directory.
		File bin = TestProgram.workspace().resolve("Folder/recycle").toFile();
		List<File> binned = withNumber(bin, "FP-2004");
		assertEquals(1, binned.size());
		BackupRecord row = new BackupRecord();
		row.setName(binned.get(0).getName());
		try (java.sql.Connection con = AppHelpers.openDatabase()) {
			// Looks the bin row up by the binned file's name and fills in the rest of row.
			new RecycleBinDao().loadByFile(con, row);
		}
		assertEquals(1, row.getId(), "the bin row names the folder it came from");
	}

	@Test
	void invoiceListedOnceInvoicesShowInAFolderFirstListedWithout() throws Exception {
		com.garsazo.quickreceipt.model.Invoice invoice = new com.garsazo.quickreceipt.model.Invoice();
		invoice.setNumber("FP-2007");
		FileUtil.writeTextAndGetModified(new File(folder, "FP-2007.inv"), invoice.serialize());
		// Drops the folder's stored file list, so the next show() builds it from scratch while
		// invoices are still hidden and leaves the invoice out.
		FileListManager.deleteFileList(folder); // the folder's first listing, receipts only
		show("ACCOUNT_BOX~1~My Folder");
		NumberSequence invoices = NumberSequence.forType("inv");
		// Invoices are switched on only after that first listing, so the second show() has to add
		// the invoice to a list that was built without it.
		invoices.setShowDoc(true);
		try {
			show("ACCOUNT_BOX~1~My Folder");
			assertTrue(shown("FP-2007", true), "the invoice is listed");
		} finally {
			invoices.setShowDoc(false);
		}
	}

	@Test
	void newDocumentWhoseNameEndsAListedNameIsListed() throws Exception {
		save("4512", "Ida", 0, "Tea");
		save("512", "Jo", 0, "Tea"); // 512.rec is part of 4512.rec
		// Both documents are saved and registered before the folder opens, and the assertion
		// checks that the shorter name is still listed.
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("512", true), "512 is listed");
	}
}

