/*
 * Drives the Recycle Bin view of the running program through FolderJobsTest's shared frame and
 * helpers. The tests cover dragging documents into the bin, then restoring, deleting and emptying
 * them. They also cover folders that are marked deleted, and setting the bin's clean period.
 * Results are checked on three levels: the rows shown in the view, the files in the workspace's
 * Folder/recycle directory, and the BackupRecord rows counted through a fresh database connection.
 * Commands are found by their action command in either the rebuilt context menu or the showing
 * toolbar buttons. Confirmations are answered afterwards with press, which is why the clicks are
 * queued rather than awaited.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.findAll;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static com.garsazo.quickreceipt.app.FolderJobsTest.folder;
import static com.garsazo.quickreceipt.app.FolderJobsTest.frame;
import static com.garsazo.quickreceipt.app.FolderJobsTest.press;
import static com.garsazo.quickreceipt.app.FolderJobsTest.save;
import static com.garsazo.quickreceipt.app.FolderJobsTest.select;
import static com.garsazo.quickreceipt.app.FolderJobsTest.show;
import static com.garsazo.quickreceipt.app.FolderJobsTest.shown;
import static com.garsazo.quickreceipt.app.FolderJobsTest.withNumber;
import static com.garsazo.quickreceipt.app.FolderManagementJobsTest.drag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;

/** The Recycle Bin view: documents dragged into it, restored, deleted for good, emptied; a deleted folder restored; the clean period. */
class RecycleBinJobsTest {
	/**
	 * The workspace's recycle directory. It is set once before all tests and used to check that
	 * bin files are gone.
	 */
	static File bin;

	@BeforeAll
	static void start() throws Exception {
		// FolderJobsTest.documents() runs first, since this class uses that class's static frame,
		// folder and helpers.
		FolderJobsTest.documents();
		bin = TestProgram.workspace().resolve("Folder/recycle").toFile();
	}

	/** Clicks the bin's right-click menu item or toolbar button that sends this command. */
	static void command(String command, boolean popup) throws Exception {
		List<AbstractButton> item = new ArrayList<AbstractButton>();
		now(() -> {
			if (popup) {
				frame.buildContextMenu(true);
				item.addAll(findAll(frame.popupMenu, JMenuItem.class, i -> command.equals(i.getActionCommand())));
			} else {
				item.addAll(findAll(frame.getContentPane(), AbstractButton.class, b -> command.equals(b.getActionCommand()) && b.isShowing()));
			}
		});
		assertEquals(1, item.size(), command);
		later(item.get(0)::doClick);
	}

	/**
	 * Counts the bin's records through its own connection, which the try block closes.
	 */
	static int binRows() throws Exception {
		try (Connection con = AppHelpers.openDatabase()) {
			return BackupRecord.loadAll(con).size();
		}
	}

	@Test
	void dragToBinRestoreDeleteAndEmpty() throws Exception {
		File[] docs = { save("RB-4001", "Kim", 0, "Tea"), save("RB-4002", "Lou", 0, "Tea"), save("RB-4003", "Max", 0, "Tea") };
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("RB-4003", true));
		select("RB-4001", "RB-4002", "RB-4003");
		drag("RECYCLE_BIN");
		assertTrue(!shown("RB-4001", false));
		for (File doc : docs) {
			assertTrue(!doc.exists(), doc.getName());
		}
		// The count is taken after the drag. Restoring RB-4001 and deleting RB-4002 each remove
		// one record, so it must then be rows - 2, and cleaning must bring it to 0.
		int rows = binRows();

		show("RECYCLE_BIN");
		assertTrue(shown("RB-4001", true) && shown("RB-4002", true) && shown("RB-4003", true));
		select("RB-4001");
		command("RECYCLE_RESTORE", true);
		assertTrue(!shown("RB-4001", false));
		assertEquals(1, withNumber(folder, "RB-4001").size(), "back in the folder it came from");
		assertEquals(0, withNumber(bin, "RB-4001").size());

		select("RB-4002");
		// Delete for good asks for confirmation, answered by the Delete button on the next line.
		command("RECYCLE_DELETE", true);
		press("Delete");
		assertTrue(!shown("RB-4002", false));
		assertEquals(0, withNumber(bin, "RB-4002").size());
		assertEquals(rows - 2, binRows());

		// Emptying the bin goes through the toolbar button rather than the popup, and also asks
		// for confirmation.
		command("RECYCLE_CLEAN", false);
		press("Delete");
		assertTrue(!shown("RB-4003", false));
		assertEquals(0, withNumber(bin, "RB-4003").size());
		assertEquals(0, binRows());
	}

	/** A folder as Folder Management's delete leaves it: row marked DELETED, directory kept. */
	static Receipt deletedFolder(String name, String dir) throws Exception {
		Receipt gone = new Receipt();
		try (Connection con = AppHelpers.openDatabase()) {
			gone.setRowId(AppHelpers.fetchLongValue(con, "ACCOUNT"));
			gone.setName(name);
			gone.setFileName(dir);
			gone.insert(con);
			gone.setStatus("DELETED");
			gone.setDate(new Timestamp(System.currentTimeMillis()));
			gone.update(con);
		}
		gone.getFile().mkdirs();
		return gone;
	}

	/** Selects the bin's row of a deleted folder, once listed. */
	static boolean selectFolder(String dir) throws Exception {
		boolean[] listed = new boolean[1];
		for (int i = 0; i < 50 && !listed[0]; i++) {
			Thread.sleep(200);
			now(() -> {
				for (int r = 0; r < frame.documentTable.getRowCount(); r++) {
					if (((File) frame.documentTable.getValueAt(r, -1)).getName().equals(dir)) {
						frame.documentTable.setRowSelectionInterval(r, r);
						listed[0] = true;
					}
				}
			});
		}
		return listed[0];
	}

	@Test
	void deletedFoldersRestoredOrDeletedFromTheBin() throws Exception {
		Receipt back = deletedFolder("Old shop", "0000-0777");
		Receipt gone = deletedFolder("Closed shop", "0000-0778");
		show("RECYCLE_BIN");
		assertTrue(selectFolder("0000-0778"), "the deleted folder is listed in the bin");
		command("RECYCLE_DELETE", true);
		press("Delete");
		// Deletion happens after the click is queued, so the directory is polled for up to about
		// 10 seconds before the assertion.
		for (int i = 0; i < 50 && gone.getFile().exists(); i++) {
			Thread.sleep(200);
		}
		assertTrue(!gone.getFile().exists(), "deleted for good");

		show("RECYCLE_BIN");
		assertTrue(selectFolder("0000-0777"));
		command("RECYCLE_RESTORE", true);
		AbstractButton[] button = new AbstractButton[1];
		for (int i = 0; i < 50 && button[0] == null; i++) {
			Thread.sleep(200);
			// A restored folder shows in the sidebar as a button whose action command joins
			// ACCOUNT_BOX, the row id and the name with "~".
			now(() -> button[0] = find(frame.getContentPane(), AbstractButton.class, b -> ("ACCOUNT_BOX~" + back.getRowId() + "~Old shop").equals(b.getActionCommand())));
		}
		assertNotNull(button[0], "the restored folder is back in the sidebar");
		try (Connection con = AppHelpers.openDatabase()) {
			// A new Receipt carrying only the row id is passed through save(con). Its status must
			// then be OK.
			Receipt read = new Receipt();
			read.setRowId(back.getRowId());
			read.save(con);
			assertEquals("OK", read.getStatus());
		}
	}

	@Test
	void cleanPeriodSetFromTheBinToolbar() throws Exception {
		show("RECYCLE_BIN");
		command("RECYCLE_SETUP", false);
		RecycleBinDialog2 dialog = TestProgram.waitFor(RecycleBinDialog2.class, d -> true, 10000);
		assertNotNull(dialog);
		// The dialog's first combo box is set to index 2. The test expects that choice to be
		// stored as 60 days.
		now(() -> find(dialog, JComboBox.class, c -> true).setSelectedIndex(2));
		TestProgram.click(dialog, "Save");
		String days = "";
		// The setting is saved after the queued click, so RECYCLE_CLEAN_DAYS is read again every
		// 200 ms for up to 50 tries until it reads 60.
		for (int i = 0; i < 50 && !days.equals("60"); i++) {
			Thread.sleep(200);
			try (Connection con = AppHelpers.openDatabase()) {
				AppPaths entry = new AppPaths();
				entry.setKey("RECYCLE_CLEAN_DAYS");
				entry.load(con);
				days = entry.getValue();
			}
		}
		assertEquals("60", days);
	}
}
