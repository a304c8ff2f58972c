/*
 * Checks the Help menu in two ways. In the shared test program, the About and Contact us dialogs
 * must show their text and close on OK. In a child JVM, User guide, Help content and a workspace's
 * Go to folder must each hand one path to the desktop. The child's XDG directories make a shell
 * script the default application for PDF, folders, plain text and HTML help. That script appends
 * each argument it gets as a line of opened.txt, and the parent compares the lines in order.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ProductKey;

/** Help > About and Contact us, and the items that hand a local file to the desktop: what the OS is given. */
class HelpMenuTest {

	@Test
	void aboutAndContactShowTheirText() throws Exception {
		MainFrame frame = TestProgram.start();
		ChildProgram.menu(frame, "About");
		JDialog about = TestProgram.waitFor(AboutDialog.class, d -> true, 10000);
		assertNotNull(about);
		// The version string only has to appear somewhere in one of the dialog's text areas, not
		// as its whole text.
		assertTrue(TestProgram.find(about, JTextArea.class, t -> t.getText().contains(ProductKey.implementationVersion)) != null);
		TestProgram.click(about, "OK");
		ChildProgram.menu(frame, "Contact us");
		JDialog contact = TestProgram.waitFor(ContactDialog.class, d -> true, 10000);
		assertNotNull(contact);
		assertNotNull(TestProgram.find(contact, JLabel.class, l -> "support@company.example".equals(l.getText())));
		TestProgram.click(contact, "OK");
	}

	/** The desktop's default application is a recorder (XDG settings of the child), so what the program opens is written down. */
	@Test
	void userGuideHelpFileAndWorkspaceFolderAreHandedToTheDesktop() throws Exception {
		Path home = Files.createTempDirectory("qr-help");
		// hlp takes the help file, xdg and xdgconf take the desktop settings the child is pointed
		// at, and logging takes the workspace list written below.
		for (String dir : new String[] {"hlp", "xdg/applications", "xdgconf", "logging"}) {
			Files.createDirectories(home.resolve(dir));
		}
		// The user guide comes from the working directory's doc folder, so the child finds it
		// under the temporary home.
		FileUtil.copyTree(new File("doc"), home.resolve("doc").toFile());
		FileUtil.writeText(home.resolve("hlp/quickreceipt.chm").toFile(), "help");
		File opened = home.resolve("opened.txt").toFile();
		// The recorder appends its first argument to opened.txt. It must be executable, or the
		// desktop entry's Exec line cannot run it.
		FileUtil.writeText(home.resolve("rec.sh").toFile(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
		home.resolve("rec.sh").toFile().setExecutable(true);
		// %f passes a local file path. MimeType covers the four kinds of target that the three
		// menu actions open.
		FileUtil.writeText(home.resolve("xdg/applications/qr-rec.desktop").toFile(), "[Desktop Entry]\nType=Application\nName=Recorder\nExec="
				+ home.resolve("rec.sh") + " %f\nMimeType=application/pdf;inode/directory;text/plain;application/vnd.ms-htmlhelp;\n");
		FileUtil.writeText(home.resolve("xdgconf/mimeapps.list").toFile(), "[Default Applications]\napplication/pdf=qr-rec.desktop\n"
				+ "inode/directory=qr-rec.desktop\ntext/plain=qr-rec.desktop\napplication/vnd.ms-htmlhelp=qr-rec.desktop\n");
		Path ws = TestWorkspace.copyTemplate();
		// Exactly one workspace is listed, so the child's selection of row 0 in Switch workspace
		// picks this copied template.
		FileUtil.writeText(home.resolve("logging/workspace.dat").toFile(), "<workspaces><workspace><name>Shop</name><location>" + ws + "</location></workspace></workspaces>");
		// On a non-zero exit, the assertion message is the child's captured out.txt.
		assertEquals(0, ChildProgram.run(home, Map.of("XDG_DATA_HOME", home.resolve("xdg").toString(), "XDG_CONFIG_HOME", home.resolve("xdgconf").toString()),
				HelpChild.class, ws.toString(), opened.getPath()), FileUtil.readText(home.resolve("out.txt").toFile()));
		// The expected order is guide, help file, then workspace folder, matching the child's
		// steps. Each line ends in the newline that echo writes.
		assertEquals(home.resolve("doc/Quick-Receipt-User-Guide.pdf") + "\n" + home.resolve("hlp/quickreceipt.chm") + "\n" + ws + "\n",
				FileUtil.readText(opened));
	}

	/** The child: Help > User guide, Help > Help content, then Go to folder of the workspace in File > Switch workspace. */
	static final class HelpChild {
		public static void main(String[] args) throws Exception {
			// The program starts on the copied workspace, and the child then waits up to 60 s for
			// a main window whose menu bar exists.
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			File opened = new File(args[1]);
			ChildProgram.menu(frame, "User guide");
			// Each action waits for its own line before the next one, because the desktop runs the
			// recorder asynchronously and appends could otherwise land out of order.
			waitForLines(opened, 1);
			ChildProgram.menu(frame, "Help content");
			waitForLines(opened, 2);
			ChildProgram.menu(frame, "Switch workspace");
			WorkspaceDialog dialog = TestProgram.waitFor(WorkspaceDialog.class, d -> true, 10000);
			// Row 0 is selected on the event thread. The Edit button is found by its tooltip and
			// clicked later, because it opens a modal dialog.
			TestProgram.now(() -> TestProgram.find(dialog, javax.swing.JList.class, l -> true).setSelectedIndex(0));
			TestProgram.later(TestProgram.find(dialog, javax.swing.JButton.class, b -> "Edit".equals(b.getToolTipText()))::doClick);
			WorkspaceNameDialog edit = TestProgram.waitFor(WorkspaceNameDialog.class, d -> true, 10000);
			TestProgram.click(edit, "Go to folder");
			waitForLines(opened, 3);
			// The exit is 0 even if a wait timed out, so a missing line shows up only in the
			// parent's comparison of opened.txt.
			System.exit(0);
		}

		/**
		 * Polls up to 100 times at 100 ms (about 10 s) until the file exists and splits into at
		 * least n lines, then returns without failing. For example, "a\nb\n" splits into 2 parts,
		 * because split drops the trailing empty string.
		 */
		private static void waitForLines(File file, int n) throws Exception {
			for (int i = 0; i < 100 && (!file.exists() || FileUtil.readText(file).split("\n").length < n); i++) {
				Thread.sleep(100);
			}
		}
	}
}
