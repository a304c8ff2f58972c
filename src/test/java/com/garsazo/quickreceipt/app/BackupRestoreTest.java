/*
 * Runs a backup and a restore between two workspaces with the same calls the backup and restore
 * workers make. A customer is stored in the first workspace's database and a receipt file is
 * written under its Folder. Both must come back in the second workspace after its own db and
 * Folder folders are moved aside and the zip is restored over it.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.FileUtil;

/** Tools > Backup, then Restore: a backup restored into a fresh workspace gives back its documents and lists. */
class BackupRestoreTest {

	@Test
	void backupRestoredIntoAFreshWorkspace() throws Exception {
		Path first = TestWorkspace.create();
		try (Connection con = TestWorkspace.open()) {
			Customer customer = new Customer();
			customer.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
			customer.setCustomerId("C-777");
			customer.setBillTo("Ann's Bakery");
			customer.save(con);
		}
		Receipt3 receipt = new Receipt3();
		receipt.setNumber("R-0777");
		// The receipt is written straight into the first workspace's folder tree, so the backup
		// picks it up from disk.
		File doc = first.resolve("Folder/0000-0000/R-0777.rec").toFile();
		doc.getParentFile().mkdirs();
		FileUtil.writeTextAndGetModified(doc, receipt.serialize());

		// as BackupWorker.backupDatabase does
		File zip = Files.createTempDirectory("qr-backup").resolve("backup.zip").toFile();
		AppHelpers.shutdownDatabase();
		// MainLauncher.dataFolder still names the first workspace here; the TestWorkspace.create
		// call below points it at the second.
		BackupManager.createBackup(new File(MainLauncher.dataFolder), zip, true);

		// as RestoreWorker.restore does, up to the check before its exit
		Path second = TestWorkspace.create();
		AppHelpers.shutdownDatabase();
		File aside = Files.createTempDirectory("qr-aside").toFile();
		// With db and Folder moved out, the files and the customer checked below can only come
		// from the zip.
		FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "db"), aside, true);
		FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "Folder"), aside, true);
		BackupManager.restoreBackup(zip, new File(MainLauncher.dataFolder), true);
		assertTrue(second.resolve("db/qreceipt.script").toFile().exists());
		assertTrue(second.resolve("db/qreceipt.properties").toFile().exists());

		assertEquals("R-0777", Document2.read(second.resolve("Folder/0000-0000/R-0777.rec").toFile()).getNumber());
		try (Connection con = TestWorkspace.open()) {
			assertTrue(Customer.loadAll(con).stream().anyMatch(c -> "C-777".equals(((Customer) c).getCustomerId())
					&& "Ann's Bakery".equals(((Customer) c).getBillTo())));
			// Sends SHUTDOWN to the restored workspace's database before the connection is closed.
			con.createStatement().execute("SHUTDOWN");
		}
	}
}
