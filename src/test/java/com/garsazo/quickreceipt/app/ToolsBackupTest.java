package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.support.FileUtil;

/** Tools > Backup, Restore and Regular backup, used from the main window. */
class ToolsBackupTest {

	@Test
	void backupFromToolsRestoredIntoAFreshWorkspaceGivesBackDocumentsAndLists() throws Exception {
		MainFrame frame = TestProgram.start();
		Customer customer = new Customer();
		try (Connection con = TestWorkspace.open()) {
			customer.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
			customer.setCustomerId("C-888");
			customer.setBillTo("Bob's Books");
			customer.save(con);
		}
		Receipt3 receipt = new Receipt3();
		receipt.setNumber("R-0888");
		FileUtil.writeTextAndGetModified(TestProgram.workspace().resolve("Folder/0000-0000/R-0888.rec").toFile(), receipt.serialize());

		File zip = Files.createTempDirectory("qr-zip").resolve("shop").toFile();
		ChildProgram.menu(frame, "Backup");
		JDialog backup = TestProgram.waitFor(BackupDialog.class, d -> true, 10000);
		TestProgram.click(backup, "Browse");
		ChildProgram.choose(zip);
		TestProgram.click(backup, "Backup");
		ok("The backup is complete.");
		zip = new File(zip.getPath() + ".zip");
		try (ZipFile z = new ZipFile(zip)) {
			assertNotNull(z.getEntry("db/qreceipt.script"));
		}
		// the shared workspace is given back as it was
		TestProgram.workspace().resolve("Folder/0000-0000/R-0888.rec").toFile().delete();
		try (Connection con = TestWorkspace.open()) {
			new com.garsazo.quickreceipt.support.CustomerDao().deleteCustomer(con, customer);
		}
		for (int i = 0; i < 50 && setting("MANUAL_BACKUP_FILE").isEmpty(); i++) {
			Thread.sleep(100); // recorded once the message is closed
		}
		assertEquals(zip.getPath(), setting("MANUAL_BACKUP_FILE"));

		// Restore ends the program: it runs in a child started on a fresh workspace
		Path home = Files.createTempDirectory("qr-restore");
		Path fresh = TestWorkspace.copyTemplate();
		File notABackup = home.resolve("other.zip").toFile();
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(notABackup))) {
			z.putNextEntry(new java.util.zip.ZipEntry("notes.txt"));
		}
		// a backup whose last entry was damaged after its database files
		File damaged = home.resolve("damaged.zip").toFile();
		try (ZipFile z = new ZipFile(zip); java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(damaged))) {
			for (String name : new String[] {"db/qreceipt.script", "db/qreceipt.properties", "Folder/0000-0000/R-0888.rec"}) {
				out.putNextEntry(new java.util.zip.ZipEntry(name));
				z.getInputStream(z.getEntry(name)).transferTo(out);
			}
		}
		byte[] bytes = Files.readAllBytes(damaged.toPath());
		bytes[new String(bytes, "ISO-8859-1").lastIndexOf("PK\u0003\u0004")] = 0;
		Files.write(damaged.toPath(), bytes);
		assertEquals(0, ChildProgram.run(home, RestoreChild.class, fresh.toString(), zip.getPath(), notABackup.getPath(), damaged.getPath()),
				FileUtil.readText(home.resolve("out.txt").toFile()));
		assertEquals("R-0888", Document2.read(fresh.resolve("Folder/0000-0000/R-0888.rec").toFile()).getNumber());
		File[] kept = fresh.getParent().toFile().listFiles(f -> f.getName().startsWith(fresh.getFileName() + "-"));
		assertEquals(1, kept.length); // "keep existing folder": the workspace as it was, beside it
		assertTrue(new File(kept[0], "db/qreceipt.script").exists());
		try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + fresh + "/db/qreceipt", "sa", "")) {
			assertTrue(Customer.loadAll(con).stream().anyMatch(c -> "C-888".equals(((Customer) c).getCustomerId())));
			con.createStatement().execute("SHUTDOWN");
		}
	}

	@Test
	void aFolderBesideTheDataFolderWithANameBeginningLikeItIsAccepted() throws Exception {
		MainFrame frame = TestProgram.start();
		File beside = new File(TestProgram.workspace() + "-backups");
		beside.mkdirs();
		ChildProgram.menu(frame, "Backup");
		JDialog backup = TestProgram.waitFor(BackupDialog.class, d -> true, 10000);
		TestProgram.click(backup, "Browse");
		ChildProgram.choose(new File(beside, "shop"));
		assertEquals(new File(beside, "shop.zip").getPath(), TestProgram.find(backup, JTextField.class, f -> true).getText());
		TestProgram.now(backup::dispose);
	}

	@Test
	void aBrowseWithNoExtensionsListsEveryFile() throws Exception {
		MainFrame frame = TestProgram.start();
		File folder = Files.createTempDirectory("qr-any").toFile();
		File notes = new File(folder, "notes.txt");
		notes.createNewFile();
		File[] chosen = new File[1];
		TestProgram.later(() -> new com.garsazo.quickreceipt.support.FileChooserAction(frame, frame.messages, null, "Open", notes.getPath(), f -> chosen[0] = f, 0)
				.actionPerformed(null));
		java.awt.Window w = TestProgram.waitFor(java.awt.Window.class, x -> TestProgram.find(x, javax.swing.JFileChooser.class, c -> true) != null, 10000);
		javax.swing.JFileChooser chooser = TestProgram.find(w, javax.swing.JFileChooser.class, c -> true);
		boolean[] listed = new boolean[1];
		String[] label = new String[1];
		TestProgram.now(() -> {
			listed[0] = chooser.accept(notes);
			label[0] = chooser.getFileFilter().getDescription();
		});
		assertEquals("All files (*.*)", label[0]);
		ChildProgram.choose(notes);
		assertTrue(listed[0], "the file is listed under All files (*.*)");
		assertEquals(notes.getPath(), chosen[0].getPath());
	}

	/** The child: the program on a fresh workspace, Tools > Restore of the zip, confirmed. */
	static final class RestoreChild {
		public static void main(String[] args) throws Exception {
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			// a zip without a database is refused and the workspace is put back
			restore(frame, args[2], false);
			ok("The backup could not be restored.");
			if (!new File(args[0], "db/qreceipt.script").exists()) {
				System.exit(4);
			}
			// so is a damaged backup
			restore(frame, args[3], false);
			ok("The backup could not be restored.");
			if (!new File(args[0], "Report").exists()) { // not in that backup: back only by the roll-back
				System.exit(5);
			}
			restore(frame, args[1], true);
			ok("The backup has been restored. The program will now close.");
			Thread.sleep(60000);
			System.exit(3); // the program should have ended itself
		}
	}

	@Test
	void restoreDeclinedThenClosedWithTheWindowButtonRestoresNothing() throws Exception {
		MainFrame frame = TestProgram.start();
		File zip = Files.createTempDirectory("qr-declined").resolve("other.zip").toFile();
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
			z.putNextEntry(new java.util.zip.ZipEntry("notes.txt"));
		}
		ChildProgram.menu(frame, "Restore");
		RestoreDialog restore = TestProgram.waitFor(RestoreDialog.class, d -> true, 10000);
		TestProgram.click(restore, "Browse");
		ChildProgram.choose(zip);
		TestProgram.click(restore, "Restore");
		TestProgram.click(TestProgram.waitForTitle("Confirmation", 10000), "No");
		for (int i = 0; i < 50 && TestProgram.waitForTitle("Confirmation", 0) != null; i++) {
			Thread.sleep(100);
		}
		TestProgram.later(() -> restore.dispatchEvent(new WindowEvent(restore, WindowEvent.WINDOW_CLOSING)));
		for (int i = 0; i < 50 && restore.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(restore.isShowing());
		assertFalse(restore.isFileValid()); // what the restore task goes by once the dialog is closed
	}

	private static void restore(MainFrame frame, String zip, boolean keepFolder) throws Exception {
		ChildProgram.menu(frame, "Restore");
		JDialog restore = TestProgram.waitFor(RestoreDialog.class, d -> true, 10000);
		TestProgram.click(restore, "Browse");
		ChildProgram.choose(new File(zip));
		if (keepFolder) {
			TestProgram.later(() -> TestProgram.find(restore, JCheckBox.class, b -> "Keep existing folder".equals(b.getText())).doClick());
			ok("Keep existing folder"); // where the copy goes
		}
		TestProgram.click(restore, "Restore");
		TestProgram.click(TestProgram.waitForTitle("Confirmation", 10000), "Yes");
	}

	@Test
	void regularBackupSettingsAreSavedAndTheExitBackupKeepsNCopies() throws Exception {
		MainFrame frame = TestProgram.start();
		File folder = new File(TestProgram.workspace() + "-regular"); // beside the data folder, its name beginning like it
		folder.mkdirs();
		ChildProgram.menu(frame, "Regular backup");
		JDialog dialog = TestProgram.waitFor(RegularBackupDialog.class, d -> true, 10000);
		TestProgram.now(() -> TestProgram.find(dialog, JCheckBox.class, b -> "Enable".equals(b.getText())).doClick());
		TestProgram.now(() -> {
			TestProgram.find(dialog, JRadioButton.class, b -> "Only the latest".equals(b.getText())).doClick();
			TestProgram.find(dialog, JSpinner.class, s -> true).setValue(2);
		});
		TestProgram.click(dialog, "Browse");
		ChildProgram.choose(folder);
		TestProgram.click(dialog, "Save");
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertEquals("true", setting("RBACKUP"));
		assertEquals("2", setting("RBACKUP_COPY"));
		assertEquals(folder.getPath(), setting("RBACKUP_FOLDER"));

		// the backup on exit, as MainFrame.closeWorkspace starts it for the "Default" workspace
		for (String old : new String[] {"Default-20200101-000000", "Default-20200102-000000", "Default-20200103-000000", "Other-20200101-000000"}) {
			new File(folder, "QuickReceipt-" + old + ".zip").createNewFile();
		}
		File temp = new File(Files.createTempDirectory("qr-temp").toFile(), "later");
		String name = "QuickReceipt-Default-20300101-000000.zip";
		FileCopyPruneThread exit = new FileCopyPruneThread(frame, new File(temp, name), new File(folder, name), 2, folder.getPath(), "Default");
		exit.start();
		exit.join(60000);
		String[] left = folder.list();
		Arrays.sort(left);
		assertEquals("[QuickReceipt-Default-20200103-000000.zip, " + name + ", QuickReceipt-Other-20200101-000000.zip]", Arrays.toString(left));
		try (ZipFile z = new ZipFile(new File(folder, name))) {
			assertNotNull(z.getEntry("db/qreceipt.script"));
		}
		try (Connection con = TestWorkspace.open()) { // the shared program quits without a backup again
			AppPaths entry = new AppPaths();
			entry.setKey("RBACKUP");
			entry.setValue("false");
			entry.save(con);
		}
	}

	@Test
	void regularBackupOpensWithAStoredLimitOfNoCopies() throws Exception {
		MainFrame frame = TestProgram.start();
		String before = setting("RBACKUP_COPY");
		putSetting("RBACKUP_COPY", "0"); // the spinner offers 0 while no limit is stored
		ChildProgram.menu(frame, "Regular backup");
		JDialog dialog = TestProgram.waitFor(RegularBackupDialog.class, d -> true, 10000);
		putSetting("RBACKUP_COPY", before);
		assertNotNull(dialog, "the regular backup dialog did not open");
		assertEquals(0, TestProgram.find(dialog, JSpinner.class, s -> true).getValue());
		TestProgram.click(dialog, "Cancel");
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	private static void putSetting(String key, String value) throws Exception {
		try (Connection con = TestWorkspace.open()) {
			AppPaths entry = new AppPaths();
			entry.setKey(key);
			entry.setValue(value);
			entry.save(con);
		}
	}

	private static String setting(String key) throws Exception {
		try (Connection con = TestWorkspace.open()) {
			AppPaths entry = new AppPaths();
			entry.setKey(key);
			entry.load(con);
			return entry.getValue();
		}
	}

	/** Presses OK on the message box that shows this text. */
	static void ok(String text) throws Exception {
		JDialog box = TestProgram.waitFor(JDialog.class, d -> TestProgram.find(d, JLabel.class, l -> text.equals(l.getText())) != null, 30000);
		assertNotNull(box, "no message " + text);
		TestProgram.click(box, "OK");
	}
}
