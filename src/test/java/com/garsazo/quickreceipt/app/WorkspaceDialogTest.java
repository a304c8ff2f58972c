/*
 * Drives the workspace dialog of one running program shared by every test. open() starts the
 * program, points user.dir at a private temporary install folder holding a copy of the data
 * template, puts in a fresh workspace settings object loaded from there, and opens File > Switch
 * workspace once; close() disposes that dialog and puts back user.dir and the program's own
 * settings. Tests press the dialog's Add, Edit, Remove, Settings and Switch buttons through the
 * helpers at the end and check both the in-memory settings and the workspace file on disk.
 * Switching and the start-up list restart the program, so those run in a child JVM with its own
 * home folder and workspace.dat.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.FileUtil;

/** File > Switch Workspace on the running program: add (clean, copy, connect), rename, remove, start-up choice, switch. */
class WorkspaceDialogTest {
	/**
	 * Kept so close() and the child-run check can return user.dir to its value at class load.
	 */
	private static final String userDir = System.getProperty("user.dir");
	/**
	 * The program's own settings, put back in close() so later classes see them again.
	 */
	private static Configuration2 saved;
	private static Path install;
	private static WorkspaceDialog dialog;

	@BeforeAll
	static void open() throws Exception {
		// TestProgram.start() is also called later to get the program's main window, which is
		// expected to stay open.
		TestProgram.start();
		// workspace.dat lives in <install>/logging: a private install folder with the data/ template
		install = Files.createTempDirectory("qr-install");
		FileUtil.copyTree(new File("data"), install.resolve("data").toFile());
		// user.dir is set before load(), so the new settings read and write the workspace file
		// under the temporary install folder.
		System.setProperty("user.dir", install.toString());
		saved = MainLauncher.dbSettings;
		MainLauncher.dbSettings = new Configuration2();
		MainLauncher.dbSettings.load();
		// Queued with later rather than run with now, so the test thread goes straight on to wait
		// for the dialog instead of waiting on the click's handler.
		TestProgram.later(TestProgram.menuItem("Switch workspace")::doClick);
		dialog = TestProgram.waitFor(WorkspaceDialog.class, d -> true, 10000);
	}

	@AfterAll
	static void close() throws Exception {
		// dialog is null when the menu item opened nothing within ten seconds.
		if (dialog != null) {
			TestProgram.now(dialog::dispose);
		}
		System.setProperty("user.dir", userDir);
		MainLauncher.dbSettings = saved;
	}

	@Test
	void addCleanCopyConnectThenRenameAndRemove() throws Exception {
		assertNotNull(dialog, "File > Switch workspace opened no dialog");
		// The folder does not exist yet; a clean add is expected to create it with a new database.
		File clean = new File(install.toFile(), "shop-b");
		add("Shop B", "clean", clean, null);
		assertTrue(new File(clean, "db/qreceipt.script").exists());
		assertEquals(clean.getPath(), MainLauncher.dbSettings.findLocation("Shop B"));
		// The workspace list on disk is XML, with one name element per workspace.
		assertTrue(FileUtil.readText(MainLauncher.dbSettings.getWorkspaceFile()).contains("<name>Shop B</name>"));

		// copy without documents: the database comes along, the documents stay behind
		File doc = new File(clean, "Folder/0000-0000/R-1.rec");
		FileUtil.writeText(doc, "<receipt/>");
		File copy = new File(install.toFile(), "shop-c");
		add("Shop C", "copy", copy, "Shop B");
		assertTrue(new File(copy, "db/qreceipt.script").exists());
		// The copy takes the folder structure and the report files along, but the receipt file
		// written into Shop B stays behind.
		assertTrue(new File(copy, "Folder/0000-0000").isDirectory());
		assertFalse(new File(copy, "Folder/0000-0000/R-1.rec").exists());
		assertTrue(new File(copy, "Report/readme.txt").exists());

		// connect: an empty folder is refused, a workspace folder is taken as it is
		File empty = Files.createTempDirectory("qr-empty").toFile();
		// The empty folder is refused with a message titled "Workspace", and findLocation gives ""
		// for a name not in the list.
		add("Shop D", "connect", empty, null);
		dismiss("Workspace");
		assertEquals("", MainLauncher.dbSettings.findLocation("Shop D"));
		File existing = TestWorkspace.copyTemplate().toFile();
		add("Shop D", "connect", existing, null);
		assertEquals(existing.getPath(), MainLauncher.dbSettings.findLocation("Shop D"));

		// a name already in use is refused
		add("shop b", "clean", new File(install.toFile(), "shop-e"), null);
		dismiss("Workspace");
		// Four entries means neither refused add was stored.
		assertEquals(4, MainLauncher.dbSettings.getWorkspaces().size());

		select("Shop B");
		TestProgram.later(find(dialog, "Edit")::doClick);
		WorkspaceNameDialog edit = TestProgram.waitFor(WorkspaceNameDialog.class, d -> true, 10000);
		TestProgram.now(() -> edit.nameField.setText("Shop B2"));
		TestProgram.click(edit, "Save");
		waitGone(edit);
		// A rename keeps the folder: the new name maps to the same path.
		assertEquals(clean.getPath(), MainLauncher.dbSettings.findLocation("Shop B2"));
		assertTrue(FileUtil.readText(MainLauncher.dbSettings.getWorkspaceFile()).contains("<name>Shop B2</name>"));

		// remove with its data
		select("Shop B2");
		TestProgram.later(find(dialog, "Remove")::doClick);
		// The confirmation box is found by the start of its title, which carries the workspace
		// name.
		JDialog confirm = TestProgram.waitFor(JDialog.class, d -> TestProgram.title(d).startsWith("Remove - Shop B2"), 10000);
		// Choosing "Delete content" makes the removal delete the folder too, which the exists
		// check below confirms.
		TestProgram.now(() -> TestProgram.find(confirm, JRadioButton.class, r -> "Delete content".equals(r.getText())).doClick());
		TestProgram.click(confirm, "Delete");
		waitGone(confirm);
		assertEquals("", MainLauncher.dbSettings.findLocation("Shop B2"));
		assertFalse(clean.exists());

		// the running workspace is neither removed nor switched to
		select(MainLauncher.dbSettings.getCurrentName());
		TestProgram.later(find(dialog, "Remove")::doClick);
		dismiss("Workspace");
		assertEquals(3, MainLauncher.dbSettings.getWorkspaces().size());
	}

	@Test
	void aFolderPickedForConnectIsRefusedForANewWorkspace() throws Exception {
		assertNotNull(dialog);
		File existing = TestWorkspace.copyTemplate().toFile();
		TestProgram.click(dialog, "Add");
		AddWorkspaceDialog add = TestProgram.waitFor(AddWorkspaceDialog.class, d -> true, 10000);
		TestProgram.now(() -> {
			add.nameField.setText("Shop F");
			add.connectOption.doClick();
			// The path is set while connect is chosen, as a folder chooser would have; switching
			// to clean afterwards makes Save check that folder for a new workspace.
			add.locationField.setText(existing.getPath()); // the chooser takes it under connect
			add.cleanOption.doClick();
		});
		TestProgram.click(add, "Save");
		ToolsBackupTest.ok("Choose an empty folder for a new or copied workspace.");
		// Save was refused, so the add dialog is still open and is closed here.
		TestProgram.now(add::dispose);
		assertEquals("", MainLauncher.dbSettings.findLocation("Shop F"));
	}

	@Test
	void startUpChoiceIsSaved() throws Exception {
		assertNotNull(dialog);
		TestProgram.later(find(dialog, "Settings")::doClick);
		StartupDialog startup = TestProgram.waitFor(StartupDialog.class, d -> true, 10000);
		TestProgram.now(() -> TestProgram.find(startup, JRadioButton.class, r -> "A list of workspaces to choose from".equals(r.getText())).doClick());
		TestProgram.click(startup, "Save");
		waitGone(startup);
		assertEquals(Configuration2.LIST_MARKER, MainLauncher.dbSettings.getStartWorkspace());
		// A second object loaded from disk shows that the choice was written to the file and not
		// only kept in memory.
		Configuration2 again = new Configuration2();
		again.load();
		assertEquals(Configuration2.LIST_MARKER, again.getStartWorkspace());
	}

	@Test
	void startUpSettingsOpenWhenTheStartWorkspaceIsGone() throws Exception {
		assertNotNull(dialog);
		String start = MainLauncher.dbSettings.getStartWorkspace();
		// A start workspace name that is in no list; the settings dialog must still open, and the
		// finally block restores the old name.
		MainLauncher.dbSettings.setStartWorkspace("Shop Removed");
		try {
			TestProgram.later(find(dialog, "Settings")::doClick);
			StartupDialog startup = TestProgram.waitFor(StartupDialog.class, d -> true, 10000);
			assertNotNull(startup, "no start-up settings for a start workspace no longer in the list");
			TestProgram.click(startup, "Cancel");
			waitGone(startup);
		} finally {
			MainLauncher.dbSettings.setStartWorkspace(start);
		}
	}

	@Test
	void switchIsRefusedWhileStartedWithWorkspaceOption() throws Exception {
		assertNotNull(dialog);
		Workspace other = new Workspace("Elsewhere", TestWorkspace.copyTemplate().toString());
		// The selection is set straight on the dialog's field, on the event thread, instead of
		// through the list.
		TestProgram.now(() -> dialog.workspace = other);
		TestProgram.click(dialog, "Switch");
		dismiss("Workspace");
		// The program's main window is still displayable, so the refused switch did not close it.
		assertTrue(TestProgram.start().isDisplayable());
	}

	/** Switch restarts the program on the chosen workspace: done in a child JVM started without -workspace. */
	@Test
	void switchStartsTheProgramAgainOnTheChosenWorkspace() throws Exception {
		assertChildStartsOnShopB("CURRENT", "switch");
	}

	/** With the start-up choice "list", the program asks at start and opens the workspace picked. */
	@Test
	void startUpListOpensTheWorkspacePicked() throws Exception {
		assertChildStartsOnShopB("LIST", "list");
	}

	@Test
	void desktopShortcutScriptRunsTheProgramOnTheWorkspace() throws Exception {
		// the dialogs offer it on Windows only; the script it writes is the same everywhere
		AppHelpers.createDesktopShortcut("Shop X", "/data/shop x");
		String vbs = FileUtil.readText(install.resolve("shortcut/Shop X.vbs").toFile());
		// Inside a VBScript string a quote is written twice, so the workspace path appears between
		// doubled quotes.
		assertTrue(vbs.contains("-jar qreceipt.jar -workspace \"\"/data/shop x\"\""), vbs);
	}

	private void assertChildStartsOnShopB(String start, String mode) throws Exception {
		Path home = Files.createTempDirectory("qr-switch");
		Path a = TestWorkspace.copyTemplate();
		Path b = TestWorkspace.copyTemplate();
		// The child reads its workspace list from logging/workspace.dat under its home folder.
		home.resolve("logging").toFile().mkdirs();
		// Shop A is current and first, Shop B second; start is CURRENT or LIST, and the child is
		// expected to end up on Shop B either way.
		FileUtil.writeText(home.resolve("logging/workspace.dat").toFile(), "<workspaces><current_name>Shop A</current_name><current_location>"
				+ a + "</current_location><start>" + start + "</start><workspace><name>Shop A</name><location>" + a
				+ "</location></workspace><workspace><name>Shop B</name><location>" + b + "</location></workspace></workspaces>");
		// args[0] is the result file and args[1] the mode.
		ChildProgram.run(home, Child.class, home.resolve("started.txt").toString(), mode);
		File started = home.resolve("started.txt").toFile();
		assertTrue(started.exists(), FileUtil.readText(home.resolve("out.txt").toFile()));
		// The child writes its data folder, a space, and its current workspace name.
		assertEquals(b + " Shop B", FileUtil.readText(started));
		if (mode.equals("list")) {
			return; // the choice at start is not stored: the list is shown at every start
		}
		Configuration2 after = new Configuration2();
		// user.dir points at the child's home only while loading, so the settings the child saved
		// are read, and then returns to the install folder the other tests use.
		System.setProperty("user.dir", home.toString());
		after.load();
		System.setProperty("user.dir", install.toString());
		assertEquals("Shop B", after.getCurrentName());
		assertEquals(b.toString(), after.getCurrentLocation());
	}

	/** The child: "switch" picks Shop B in File > Switch Workspace and confirms; "list" picks it in the chooser at start. */
	static final class Child {
		public static void main(String[] args) throws Exception {
			// Started without -workspace, so the start-up choice in workspace.dat decides what
			// opens.
			MainLauncher.main(new String[0]);
			MainFrame second;
			if (args[1].equals("list")) {
				StartWorkspaceDialog chooser = TestProgram.waitFor(StartWorkspaceDialog.class, d -> true, 60000);
				TestProgram.now(() -> {
					JList<?> list = TestProgram.find(chooser, JList.class, l -> true);
					// Index 1 is Shop B, second in the list written to workspace.dat.
					list.setSelectedIndex(1);
				});
				TestProgram.click(chooser, "Start");
				TestProgram.click(TestProgram.waitForTitle("Confirmation", 10000), "Yes");
				second = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			} else {
				MainFrame first = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
				ChildProgram.menu(first, "Switch workspace");
				// Sets the class's static dialog field, which select() reads, so the helpers also
				// work inside the child.
				dialog = TestProgram.waitFor(WorkspaceDialog.class, d -> true, 10000);
				select("Shop B");
				TestProgram.click(dialog, "Switch");
				TestProgram.click(TestProgram.waitForTitle("Confirmation", 10000), "Yes");
				// f != first waits for the new main window rather than the one open before the
				// switch.
				second = TestProgram.waitFor(MainFrame.class, f -> f != first && f.getJMenuBar() != null, 60000);
			}
			// "none" when no second main window came within 60 seconds.
			ChildProgram.write(new File(args[0]), second == null ? "none" : MainLauncher.dataFolder + " " + MainLauncher.dbSettings.getCurrentName());
			System.exit(0);
		}
	}

	/**
	 * Fills the add dialog on the event thread, saves, and waits for it to close; option is
	 * "clean", "copy" or "connect", and copyFrom names the workspace whose database a copy starts
	 * from.
	 */
	private static void add(String name, String option, File location, String copyFrom) throws Exception {
		TestProgram.click(dialog, "Add");
		AddWorkspaceDialog add = TestProgram.waitFor(AddWorkspaceDialog.class, d -> true, 10000);
		TestProgram.now(() -> {
			add.nameField.setText(name);
			(option.equals("clean") ? add.cleanOption : option.equals("copy") ? add.copyOption : add.connectOption).doClick();
			if (copyFrom != null) {
				// There is no break, so with two equal names the last one wins; with none the
				// combo keeps its selection.
				for (int i = 0; i < add.databaseCombo.getItemCount(); i++) {
					if (copyFrom.equals(add.databaseCombo.getItemAt(i).toString())) {
						add.databaseCombo.setSelectedIndex(i);
					}
				}
			}
			// Setting the text field directly takes the place of the folder chooser.
			add.locationField.setText(location.getPath()); // as the folder chooser sets it
		});
		TestProgram.click(add, "Save");
		waitGone(add);
	}

	/**
	 * Selects the list entry whose text equals the name; with no match the selection stays as it
	 * was.
	 */
	private static void select(String name) throws Exception {
		TestProgram.now(() -> {
			JList<?> list = TestProgram.find(dialog, JList.class, l -> true);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (name.equals(list.getModel().getElementAt(i).toString())) {
					list.setSelectedIndex(i);
				}
			}
		});
	}

	private static JButton find(java.awt.Container root, String tip) {
		// Matches the tooltip as well as the text, so buttons that show only an icon can be found
		// by their tooltip.
		return TestProgram.find(root, JButton.class, b -> tip.equals(b.getToolTipText()) || tip.equals(b.getText()));
	}

	/** Closes the message box with this title; fails when none comes. */
	private static void dismiss(String title) throws Exception {
		// Requiring a label and leaving out the workspace dialog itself means only a message box
		// with this title matches.
		JDialog box = TestProgram.waitFor(JDialog.class, d -> title.equals(TestProgram.title(d))
				&& TestProgram.find(d, JLabel.class, l -> true) != null && !(d instanceof WorkspaceDialog), 10000);
		// The failure message lists the titles of all showing windows.
		assertNotNull(box, "no message box " + title + " among " + java.util.Arrays.stream(java.awt.Window.getWindows())
				.filter(java.awt.Window::isShowing).map(TestProgram::title).collect(Collectors.joining(",")));
		TestProgram.click(box, "OK");
		waitGone(box);
	}

	private static void waitGone(java.awt.Window w) throws Exception {
		// Polls every 100 ms, 100 times, so a window gets about ten seconds to close.
		for (int i = 0; i < 100 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(w.isShowing(), TestProgram.title(w) + " still open");
		TestProgram.now(() -> {}); // what closed it goes on, on the event thread, until done
	}
}
