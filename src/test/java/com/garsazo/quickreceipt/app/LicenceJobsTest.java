package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Spacing;
import com.garsazo.quickreceipt.support.ToolbarButton;
import com.garsazo.standin.MakerServer;

/**
 * Licence and trial jobs from the main window, behind the licence check (no licence: trial mode). The maker's
 * servers are the stand-in (stubs/com/garsazo/standin), reached through the hosts file and trust store of the
 * README's start step (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore).
 */
class LicenceJobsTest {

	/** The stand-in on this machine (its key beside the trust store the JVM was given); null if one already runs. */
	static MakerServer standIn() throws Exception {
		Path keys = Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/standin/truststore.jks")).resolveSibling("server.jks");
		try {
			return new MakerServer(Paths.get("stubs/com/garsazo/standin/files").toAbsolutePath(), keys);
		} catch (BindException e) {
			return null;
		}
	}

	/** Dialogs a failed check left up are closed, so later tests in the program find none. */
	@AfterEach
	void closeLeftDialogs() throws Exception {
		TestProgram.now(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
		});
	}

	@Test
	void registerReachesTheMakersServerAndShowsItsRefusal() throws Exception {
		MainFrame frame = TestProgram.start();
		MakerServer server = standIn();
		try {
			ChildProgram.menu(frame, "Register");
			LicenseDialog dialog = TestProgram.waitFor(LicenseDialog.class, d -> d.ownerField != null, 10000);
			assertNotNull(dialog);
			TestProgram.now(() -> {
				dialog.licenseIdField.setText("ABCD-EFGH-IJKL-MNOP");
				dialog.ownerField.setText("ANN'S BAKERY");
			});
			TestProgram.click(dialog, "Save");
			JDialog refused = (JDialog) TestProgram.waitForTitle("Invalid license", 30000);
			assertNotNull(refused, "the stand-in's refusal (FAKE_REGISTRATION) is shown");
			TestProgram.click(refused, "OK");
			assertTrue(TestProgram.title(frame).contains("***Trial Version***"));
			assertNotNull(TestProgram.menuItem("Register"), "still unregistered");
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** 3 uses left: the trial bar shows it as expiring, and its click sends the signed discount request; the stand-in has no such page. */
	@Test
	void expiringTrialBarSendsTheDiscountRequest() throws Exception {
		MainFrame frame = TestProgram.start();
		MakerServer server = standIn();
		int before = AppHelpers.getUsageCount();
		try {
			AppHelpers.storeUsage(26);
			newReceipt(frame);
			BaseDocumentFrame editor = TestProgram.waitFor(BaseDocumentFrame.class, f -> !f.file.exists() && f.toolbar != null, 20000);
			TestProgram.now(() -> editor.toolbar.actionPerformed(new ActionEvent(editor, 0, "CLOSE")));
			JLabel bar = label(frame, "new documents left: 3");
			assertNotNull(bar, "status bar: 3 left, expiring");
			TestProgram.later(() -> bar.getMouseListeners()[0].mouseClicked(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
			RequestDiscountDialog request = TestProgram.waitFor(RequestDiscountDialog.class, d -> true, 10000);
			TestProgram.now(() -> TestProgram.find(request, JTextField.class, t -> t.isEditable()).setText("ann@bakery.example"));
			TestProgram.click(request, "Get link");
			JDialog answer = TestProgram.waitFor(JDialog.class, d -> d != request && label(d, "Email not sent") != null, 20000);
			assertNotNull(answer, "the stand-in's answer (404, no such page), not a network error");
			TestProgram.click(answer, "OK");
			TestProgram.click(request, "Cancel");
		} finally {
			AppHelpers.storeUsage(before);
			if (server != null) {
				server.stop();
			}
		}
	}

	/** A label of the window whose text contains the part (null if none). */
	static JLabel label(java.awt.Container w, String part) {
		return TestProgram.find(w, JLabel.class, l -> l.getText() != null && l.getText().contains(part));
	}

	/** Toolbar "Sales Receipt" of the main window (in its first folder), clicked later. */
	static void newReceipt(MainFrame frame) throws Exception {
		AbstractButton folder = TestProgram.find(frame, AbstractButton.class, b -> b instanceof ToolbarButton && b.getActionCommand().startsWith("ACCOUNT_BOX"));
		TestProgram.now(folder::doClick);
		DocumentJobsTest.waitUntil(() -> TestProgram.find(frame, AbstractButton.class, x -> "NEWDOC_REC".equals(x.getActionCommand())) != null);
		AbstractButton b = TestProgram.find(frame, AbstractButton.class, x -> "NEWDOC_REC".equals(x.getActionCommand()));
		TestProgram.later(b::doClick);
	}

	/** A trial use per new document; reminders at 10 left and at the end, where no editor opens any more. */
	@Test
	void newDocumentsCountTrialUsesWithRemindersAndStopAtTheLimit() throws Exception {
		MainFrame frame = TestProgram.start();
		int before = AppHelpers.getUsageCount();
		try {
			AppHelpers.storeUsage(19);
			newReceipt(frame);
			TrialEndedDialog reminder = TestProgram.waitFor(TrialEndedDialog.class, d -> true, 20000);
			assertNotNull(label(reminder, "You can make 10 more new documents in this trial."), "10 uses left");
			TestProgram.click(reminder, "Close");
			BaseDocumentFrame editor = TestProgram.waitFor(BaseDocumentFrame.class, f -> !f.file.exists() && f.toolbar != null, 20000);
			assertNotNull(editor, "the 20th use opens the editor");
			TestProgram.now(() -> editor.toolbar.actionPerformed(new ActionEvent(editor, 0, "CLOSE")));
			assertEquals(20, AppHelpers.getUsageCount());
			assertNotNull(label(frame, "Trial version - new documents left: 10"), "status bar: 10 left");

			AppHelpers.storeUsage(30);
			newReceipt(frame);
			TrialEndedDialog ended = TestProgram.waitFor(TrialEndedDialog.class, d -> true, 20000);
			assertNotNull(label(ended, "All 30 new documents of the trial are used."), "trial ended");
			assertNotNull(label(ended, "Extend trial"));
			TestProgram.click(ended, "Close");
			DocumentJobsTest.waitUntil(() -> !ended.isShowing());
			TestProgram.now(() -> {});
			assertNull(TestProgram.waitFor(BaseDocumentFrame.class, f -> !f.file.exists(), 100), "no editor past the limit");
			assertEquals(30, AppHelpers.getUsageCount());
		} finally {
			AppHelpers.storeUsage(before);
		}
	}

	/** Unlicensed: Help offers Trial license (the uses left) and Register, not Update; the red Order now menu is there. */
	@Test
	void unlicensedHelpOffersTrialAndRegisterButNoUpdate() throws Exception {
		MainFrame frame = TestProgram.start();
		int before = AppHelpers.getUsageCount();
		try {
			AppHelpers.storeUsage(12);
			assertNull(TestProgram.menuItem("Update"));
			assertNotNull(TestProgram.menuItem("Order"));
			ChildProgram.menu(frame, "Trial and license details");
			LicenseDetailsDialog details = TestProgram.waitFor(LicenseDetailsDialog.class, d -> true, 10000);
			assertNotNull(label(details, "You can make 18 more new documents in the trial."), "30 - 12 uses left");
			TestProgram.later(details::dispose);
		} finally {
			AppHelpers.storeUsage(before);
		}
	}

	/**
	 * In programs of their own (they quit): Order now > Order hands the order page to the browser, and so does the
	 * quit nag's Order; a save with the counter past Spacing.largeGap shows "Order now" and exits, also where the
	 * desktop can't browse (no session bus).
	 */
	@Test
	void orderPagesFromTheMenuTheQuitNagAndTheCounterPastItsLimit() throws Exception {
		String[] pages = orderChild("quit");
		assertEquals(2, pages.length);
		assertTrue(pages[0].startsWith("https://www.vendor.example/eng/order-quick-receipt.php?") && pages[0].contains("app_location=menu-bar"), pages[0]);
		assertTrue(pages[1].contains("app_location=end-dialog"), pages[1]);
		assertEquals(List.of(""), List.of(orderChild("limit")));
	}

	/** The pages the child program in this mode handed to the browser (a recorder), after it exited with 0. */
	static String[] orderChild(String mode) throws Exception {
		Path home = Files.createTempDirectory("qr-order");
		Files.createDirectories(home.resolve("xdg/applications"));
		Files.createDirectories(home.resolve("xdgconf"));
		Files.createDirectories(home.resolve("logging"));
		File opened = home.resolve("opened.txt").toFile();
		FileUtil.writeText(home.resolve("rec.sh").toFile(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
		home.resolve("rec.sh").toFile().setExecutable(true);
		FileUtil.writeText(home.resolve("xdg/applications/qr-rec.desktop").toFile(), "[Desktop Entry]\nType=Application\nName=Recorder\nExec="
				+ home.resolve("rec.sh") + " %u\nMimeType=x-scheme-handler/https;\n");
		FileUtil.writeText(home.resolve("xdgconf/mimeapps.list").toFile(), "[Default Applications]\nx-scheme-handler/https=qr-rec.desktop\n");
		// The JDK browses through GIO, which offers http only with a session bus and gvfs (README "Stand-in for the maker's servers").
		Process bus = mode.equals("quit") ? new ProcessBuilder("dbus-daemon", "--session", "--nofork", "--print-address").start() : null;
		String address = bus == null ? "" : new java.io.BufferedReader(new java.io.InputStreamReader(bus.getInputStream())).readLine();
		try {
			assertEquals(0, ChildProgram.run(home, Map.of("XDG_DATA_HOME", home.resolve("xdg").toString(), "XDG_CONFIG_HOME", home.resolve("xdgconf").toString(),
					"DBUS_SESSION_BUS_ADDRESS", address), OrderChild.class, TestWorkspace.copyTemplate().toString(), opened.getPath(), mode),
					FileUtil.readText(home.resolve("out.txt").toFile()));
		} finally {
			if (bus != null) {
				bus.destroy();
			}
		}
		return opened.exists() ? FileUtil.readText(opened).split("\n") : new String[] {""};
	}

	static final class OrderChild {
		public static void main(String[] args) throws Exception {
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			File opened = new File(args[1]);
			if (args[2].equals("quit")) {
				ChildProgram.menu(frame, "Order");
				for (int i = 0; i < 100 && !opened.exists(); i++) {
					Thread.sleep(100);
				}
				ChildProgram.menu(frame, "Quit");
				TestProgram.click(TestProgram.waitForTitle("Confirmation", 20000), "Yes");
				TestProgram.click(TestProgram.waitFor(UnregisteredDialog.class, d -> true, 20000), "Order");
			} else {
				Connection c = AppHelpers.openDatabase();
				AppPaths count = new AppPaths();
				count.setKey("CACHE_SIZE");
				count.setValue(String.valueOf(Spacing.largeGap + 1));
				count.save(c);
				c.close();
				newReceipt(frame);
				BaseDocumentFrame editor = TestProgram.waitFor(BaseDocumentFrame.class, f -> f.toolbar != null && f.previewImage != null, 20000);
				JMenuItem save = TestProgram.find(editor.getJMenuBar(), JMenuItem.class, i -> i.getAccelerator() != null && i.getAccelerator().getKeyCode() == KeyEvent.VK_S);
				TestProgram.later(save::doClick);
				TestProgram.click(TestProgram.waitForTitle("Order now", 20000), "OK");
			}
			// the program exits by itself
			Thread.sleep(20000);
			System.exit(3);
		}
	}

	/**
	 * In a program of its own, started where no sample sheet is installed: the import dialogs' sample links download them from the maker's servers.
	 * The install folder's sheets are moved aside meanwhile (back in the end), as on a machine where they are missing: the stand-in serves its own.
	 */
	@Test
	void importSampleSheetsAreDownloadedFromTheMakersServer() throws Exception {
		MakerServer server = standIn();
		Path home = Files.createTempDirectory("qr-sample");
		String[] sheets = {"importCustomer-v3.xls", "importItem.xls"};
		Path aside = Files.createDirectories(home.resolve("aside"));
		Files.createDirectories(home.resolve("xdg/applications"));
		Files.createDirectories(home.resolve("xdgconf"));
		Files.createDirectories(home.resolve("logging"));
		File opened = home.resolve("opened.txt").toFile();
		FileUtil.writeText(home.resolve("rec.sh").toFile(), "#!/bin/sh\ncp \"$1\" " + home + "/got-$(basename \"$1\")\necho \"$1\" >> " + opened + "\n");
		home.resolve("rec.sh").toFile().setExecutable(true);
		FileUtil.writeText(home.resolve("xdg/applications/qr-rec.desktop").toFile(), "[Desktop Entry]\nType=Application\nName=Recorder\nExec="
				+ home.resolve("rec.sh") + " %f\nMimeType=application/vnd.ms-excel;\n");
		FileUtil.writeText(home.resolve("xdgconf/mimeapps.list").toFile(), "[Default Applications]\napplication/vnd.ms-excel=qr-rec.desktop\n");
		String options = "";
		for (String key : new String[] {"jdk.net.hosts.file", "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"}) {
			String value = System.getProperty(key, "");
			options += " -D" + key + "=" + (key.endsWith("File") || key.endsWith("Store") ? Paths.get(value).toAbsolutePath().toString() : value);
		}
		try {
			for (String sheet : sheets) {
				Files.move(Paths.get(sheet), aside.resolve(sheet));
			}
			assertEquals(0, ChildProgram.run(home, Map.of("XDG_DATA_HOME", home.resolve("xdg").toString(), "XDG_CONFIG_HOME", home.resolve("xdgconf").toString(),
					"JAVA_TOOL_OPTIONS", options.trim()), SampleChild.class, TestWorkspace.copyTemplate().toString(), opened.getPath()),
					FileUtil.readText(home.resolve("out.txt").toFile()));
		} finally {
			for (String sheet : sheets) {
				if (Files.exists(aside.resolve(sheet))) {
					Files.move(aside.resolve(sheet), Paths.get(sheet));
				}
			}
			if (server != null) {
				server.stop();
			}
		}
		for (String sheet : sheets) {
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get(sheet)), Files.readAllBytes(home.resolve("got-" + sheet))), sheet);
		}
	}

	static final class SampleChild {
		public static void main(String[] args) throws Exception {
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			File opened = new File(args[1]);
			String link = frame.messages.getString("importFrame.downloadSample");
			int n = 0;
			for (String command : new String[] {"IMPORT_CUSTOMER", "IMPORT_ITEM"}) {
				TestProgram.later(() -> frame.actionHandler.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, command)));
				JDialog dialog = TestProgram.waitFor(JDialog.class, d -> label(d, link) != null, 10000);
				JLabel sample = label(dialog, link);
				TestProgram.later(() -> sample.getMouseListeners()[0].mouseClicked(new MouseEvent(sample, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
				n++;
				for (int i = 0; i < 100 && (!opened.exists() || FileUtil.readText(opened).split("\n").length < n); i++) {
					Thread.sleep(100);
				}
				TestProgram.now(dialog::dispose);
			}
			System.exit(0);
		}
	}
}
