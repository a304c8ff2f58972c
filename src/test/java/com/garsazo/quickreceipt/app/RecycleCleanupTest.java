/*
 * Checks the start-up cleanup of the Recycle Bin against a newly created workspace, wrapped in
 * keepProgramState and restoreProgramState. The test stores a 30-day clean period and puts two
 * documents in the bin with their records, one with a .files directory beside it. It also marks
 * the first folder DELETED. The SQL ages only the old document and the folder to 40 days, past the
 * 30-day limit. RecycleCleanupThread's run is then called directly, after which the expired file,
 * its directory, its record and the folder's directory must be gone, while the fresh document and
 * its record stay.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;

/** Documents and folders deleted longer ago than the bin's clean period are removed for good when the program starts. */
class RecycleCleanupTest {

	@Test
	void expiredDocumentsAndFoldersAreDeletedAtStartUp() throws Exception {
		TestWorkspace.keepProgramState();
		TestWorkspace.create();
		try (Connection con = TestWorkspace.open()) {
			AppPaths days = new AppPaths(); // Recycle Bin > keep 30 days (RecycleBinDialog2)
			days.setKey("RECYCLE_CLEAN_DAYS");
			days.setValue("30");
			days.save(con);

			// The bin directory's path comes from AppPaths.getDirectory("recycle"). recycled
			// creates it when it is missing.
			File bin = new File(AppPaths.getDirectory("recycle"));
			File old = recycled(con, bin, "48213907.rec");
			File fresh = recycled(con, bin, "1597.inv");
			new File(bin, "48213907.rec.files").mkdirs();
			Receipt folder = (Receipt) Receipt.loadAll(con).get(0);
			folder.getFile().mkdirs();
			folder.setStatus("DELETED");
			folder.setDate(new Timestamp(System.currentTimeMillis()));
			folder.update(con);
			// DATEADD moves the stored delete date 40 days back, so 40 > 30 makes this document
			// and the folder below expired, while 1597.inv keeps its own date.
			age(con, "UPDATE recycle SET rcy_delete_date = DATEADD(DAY, -40, CURRENT_TIMESTAMP) WHERE rcy_file = ?", old.getName());
			age(con, "UPDATE account SET act_delete_date = DATEADD(DAY, -40, CURRENT_TIMESTAMP) WHERE act_folder = ?", folder.getFileName());

			// Calling run() rather than starting a thread makes the cleanup finish on the test
			// thread before the assertions.
			new RecycleCleanupThread(null).run();

			assertFalse(old.exists());
			assertFalse(new File(bin, "48213907.rec.files").exists());
			assertTrue(fresh.exists());
			List<String> left = new ArrayList<>();
			for (Object r : BackupRecord.loadAll(con))
				left.add(((BackupRecord) r).getName());
			assertEquals(List.of("1597.inv"), left);
			assertFalse(folder.getFile().exists());
			// SHUTDOWN closes the database before the program state is restored in finally.
			con.createStatement().execute("SHUTDOWN");
		} finally {
			TestWorkspace.restoreProgramState();
		}
	}

	/**
	 * Writes a small document file into the bin, creating the directory when needed, and saves a
	 * BackupRecord with the same name and id 1. That name is what the leftover list is compared
	 * against.
	 */
	private static File recycled(Connection con, File bin, String name) throws Exception {
		File file = new File(bin, name);
		bin.mkdirs();
		Files.writeString(file.toPath(), "R-1\n<receipt/>");
		BackupRecord record = new BackupRecord();
		record.setName(name);
		record.setId(1);
		record.save(con);
		return file;
	}

	/**
	 * Runs one update with a single string parameter bound to its placeholder, then closes the
	 * statement.
	 */
	private static void age(Connection con, String sql, String key) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setString(1, key);
		ps.executeUpdate();
		ps.close();
	}
}
