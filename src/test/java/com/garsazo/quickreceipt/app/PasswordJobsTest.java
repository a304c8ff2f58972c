/*
 * Drives the password commands through their dialogs and checks the stored settings by reading
 * them back from the workspace database. SID1 holds the password in a form that decrypt reverses,
 * SID2 holds encryptHex of it and SID3 holds the encrypted recovery password. setPassword and type
 * fill the dialogs' password fields in component order. The start-up prompt test writes these keys
 * into a fresh copy of the template workspace and then runs PromptChild in its own JVM, because
 * that child ends with System.exit. The child reports its result through a file.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.FileUtil;

/** Tools > Set password and Recovery, and the master-password prompt at start with its forgot-password link. */
class PasswordJobsTest {

	@Test
	void setPasswordThenRecoveryThenClear() throws Exception {
		MainFrame frame = TestProgram.start();
		// Asked for before any password exists, Recovery only answers with a message.
		ChildProgram.menu(frame, "Recovery"); // nothing to recover yet
		ToolsBackupTest.ok("Password not set");
		setPassword(frame, "", "pw1");
		ToolsBackupTest.ok("Password updated");
		assertEquals("pw1", AppHelpers.decrypt(setting("SID1")));
		assertEquals(AppHelpers.encryptHex("pw1"), setting("SID2"));

		// Recovery asks for the password first: a wrong one is refused, the right one opens the recovery form
		ChildProgram.menu(frame, "Recovery");
		// The same prompt stays open after a wrong password, so the right one is typed into it
		// again.
		JDialog prompt = TestProgram.waitFor(MainPasswordPromptDialog.class, d -> true, 10000);
		type(prompt, "nope");
		TestProgram.click(prompt, "OK");
		ToolsBackupTest.ok("Incorrect password");
		type(prompt, "pw1");
		TestProgram.click(prompt, "OK");
		JDialog recovery = TestProgram.waitFor(RecoveryDialog.class, d -> true, 10000);
		// The two fields are the recovery password and its confirmation.
		type(recovery, "rec", "rec");
		TestProgram.click(recovery, "Save");
		ToolsBackupTest.ok("The recovery password has been saved.");
		assertEquals(AppHelpers.encrypt("rec"), setting("SID3"));

		// a wrong old password changes nothing; empty new ones clear the password
		setPassword(frame, "bad", "x");
		ToolsBackupTest.ok("Incorrect old password");
		// After the error the change dialog stays open and is cancelled, and SID1 must still
		// decrypt to pw1.
		TestProgram.click(TestProgram.waitFor(PasswordChangeDialog2.class, d -> true, 10000), "Cancel");
		assertEquals("pw1", AppHelpers.decrypt(setting("SID1")));
		// Empty new and confirmation fields remove the password, leaving SID1 as an empty string.
		setPassword(frame, "pw1", "");
		ToolsBackupTest.ok("The password has been removed.");
		assertEquals("", setting("SID1"));
	}

	@Test
	void promptAtStartUnlocksAfterTheForgottenPasswordIsRecovered() throws Exception {
		Path ws = TestWorkspace.copyTemplate();
		// Writes straight to the copied workspace's HSQLDB files; SHUTDOWN closes the database so
		// the child JVM can open it.
		try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + ws + "/db/qreceipt", "sa", "")) {
			for (String[] kv : new String[][] {{"SID1", AppHelpers.encrypt("pw9")}, {"SID2", AppHelpers.encryptHex("pw9")}, {"SID3", AppHelpers.encrypt("rec9")}}) {
				AppPaths entry = new AppPaths();
				entry.setKey(kv[0]);
				entry.setValue(kv[1]);
				entry.save(con);
			}
			con.createStatement().execute("SHUTDOWN");
		}
		Path home = Files.createTempDirectory("qr-prompt");
		// On a non-zero exit code the child's out.txt becomes the failure message.
		assertEquals(0, ChildProgram.run(home, PromptChild.class, ws.toString(), home.resolve("shown.txt").toString()),
				FileUtil.readText(home.resolve("out.txt").toFile()));
		// "pw9 true" means the child read pw9 off the recovery dialog and the main window then
		// opened.
		assertEquals("pw9 true", FileUtil.readText(home.resolve("shown.txt").toFile()));
	}

	/** The child: starts on the protected workspace, recovers the password through the link, types it, reaches the main window. */
	static final class PromptChild {
		public static void main(String[] args) throws Exception {
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainPasswordPromptDialog prompt = TestProgram.waitFor(MainPasswordPromptDialog.class, d -> true, 60000);
			JLabel link = TestProgram.find(prompt, JLabel.class, l -> l.getText().contains("Forgot password"));
			// The link's first mouse listener is called directly, with no event object.
			TestProgram.later(() -> link.getMouseListeners()[0].mouseClicked(null));
			JDialog forgot = TestProgram.waitFor(ForgotPasswordDialog.class, d -> true, 10000);
			type(forgot, "rec9");
			TestProgram.click(forgot, "OK");
			JDialog shown = TestProgram.waitFor(JDialog.class, d -> TestProgram.find(d, JLabel.class, l -> "Your password".equals(l.getText())) != null, 10000);
			// "?" stands for a password that the dialog did not show; typing it keeps the prompt
			// closed, so the result file then records a failure.
			String password = TestProgram.find(shown, JLabel.class, l -> "pw9".equals(l.getText())) != null ? "pw9" : "?";
			TestProgram.click(shown, "OK");
			type(prompt, password);
			TestProgram.click(prompt, "OK");
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> true, 60000);
			ChildProgram.write(new File(args[1]), password + " " + (frame != null));
			System.exit(0);
		}
	}

	private static void setPassword(MainFrame frame, String old, String password) throws Exception {
		ChildProgram.menu(frame, "Set password");
		JDialog dialog = TestProgram.waitFor(PasswordChangeDialog2.class, d -> true, 10000);
		// The three fields are old password, new password and confirmation, so an empty password
		// leaves both new fields empty.
		type(dialog, old, password, password);
		TestProgram.click(dialog, "Save");
	}

	private static void type(JDialog dialog, String... texts) throws Exception {
		TestProgram.now(() -> {
			// Texts go into the first fields in component order; any fields beyond texts.length
			// keep their contents.
			List<JPasswordField> fields = TestProgram.findAll(dialog, JPasswordField.class, f -> true);
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
		});
	}

	private static String setting(String key) throws Exception {
		try (Connection con = TestWorkspace.open()) {
			AppPaths entry = new AppPaths();
			entry.setKey(key);
			// load fills the entry's value for the key already set on it.
			entry.load(con);
			return entry.getValue();
		}
	}
}
