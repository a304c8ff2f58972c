/*
 * Checks that the preferences chosen in the Zoom and Document preferences dialogs are saved and
 * then applied on the next start, and that the Zoom dialog still opens after a customer sort on
 * the VAT column meets hidden tax. Each test runs PreferencesChild through ChildProgram with a
 * fresh copy of the template workspace and a temporary home directory, and exchanges results
 * through small text files in that home. The "set" run saves the choices and writes the chosen
 * time-filter days to set.txt. The "read" run starts again on the same workspace and writes the
 * applied values to read.txt. The assertion then builds the expected line from both files.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.FileUtil;

/** Settings > Zoom (the interface preferences) and the language: saved, then applied when the program starts again. */
class PreferencesJobsTest {

	@Test
	void preferencesSavedAreAppliedAtTheNextStart() throws Exception {
		Path ws = TestWorkspace.copyTemplate();
		Path home = Files.createTempDirectory("qr-prefs-run");
		// Each child run must return 0; when it does not, the failure message is the text of
		// out.txt in the home directory.
		assertEquals(0, ChildProgram.run(home, PreferencesChild.class, ws.toString(), "set", home.resolve("set.txt").toString()),
				FileUtil.readText(home.resolve("out.txt").toFile()));
		assertEquals(0, ChildProgram.run(home, PreferencesChild.class, ws.toString(), "read", home.resolve("read.txt").toString()),
				FileUtil.readText(home.resolve("out.txt").toFile()));
		// The expected fields follow the order written by the read branch: language, theme, font
		// zoom, icon zoom, start screen, default by-filter, default time filter (the days saved in
		// set.txt), the Label.font size, then the date format and its code. So language index 1
		// must read back as SK, and startup index 2 as DASHBOARD.
		assertEquals("SK DARK 125 150 DASHBOARD 1 " + FileUtil.readText(home.resolve("set.txt").toFile()) + " " + 15 + " Y-F-D F",
				FileUtil.readText(home.resolve("read.txt").toFile()));
	}

	/** A customer sort on the VAT column, saved while tax was shown, still lets the preferences open once all tax is hidden. */
	@Test
	void preferencesOpenWithTheCustomerSortOnVatAndAllTaxHidden() throws Exception {
		// Only the "vat" branch runs here, with no separate restart, so the dialog is opened in
		// the same child process that wrote the settings.
		Path ws = TestWorkspace.copyTemplate();
		Path home = Files.createTempDirectory("qr-prefs-run");
		assertEquals(0, ChildProgram.run(home, PreferencesChild.class, ws.toString(), "vat", home.resolve("vat.txt").toString()),
				FileUtil.readText(home.resolve("out.txt").toFile()));
		assertEquals("shown", FileUtil.readText(home.resolve("vat.txt").toFile()));
	}

	/** The child: "set" changes the preferences through the dialog and ends; "read" starts again and reports what was applied. */
	static final class PreferencesChild {
		public static void main(String[] args) throws Exception {
			// The child waits up to 60 seconds for the main window, and treats it as ready once
			// its menu bar exists, because the menus are driven by their item text next.
			MainLauncher.main(new String[] {"-workspace", args[0]});
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			if (args[1].equals("set")) {
				ChildProgram.menu(frame, "Zoom");
				PreferencesDialog dialog = TestProgram.waitFor(PreferencesDialog.class, d -> true, 10000);
				// A one-element array lets the lambda run on the event thread hand the chosen days
				// back to this thread.
				String[] time = new String[1];
				TestProgram.now(() -> {
					combo(dialog, "zoomFontBox").setSelectedItem("125");
					combo(dialog, "zoomIconBox").setSelectedItem("150");
					dialog.startupOpenBox.setSelectedIndex(2);
					TestProgram.find(dialog, JRadioButton.class, b -> "Dark theme".equals(b.getText())).doClick();
					TestProgram.find(dialog, JComboBox.class, c -> "English".equals(c.getItemAt(0))).setSelectedIndex(1);
					combo(dialog, "byFilterBox").setSelectedIndex(1);
					JComboBox<?> timeBox = combo(dialog, "timeFilterBox");
					// The last item of the time filter is chosen. Its days value, not a fixed
					// number, is what the read run must report back.
					timeBox.setSelectedIndex(timeBox.getItemCount() - 1);
					time[0] = String.valueOf(((com.garsazo.quickreceipt.model.DateRangeOption) timeBox.getSelectedItem()).getDays());
				});
				TestProgram.click(dialog, "Save");
				// The notice that the program must restart after the save is answered through
				// ToolsBackupTest.ok with its exact text. The Document preferences dialog can only
				// be reached after that.
				ToolsBackupTest.ok("Restart the program to use the new settings.");
				// Document preferences: a date format with the full month name
				ChildProgram.menu(frame, "Document preferences");
				PreferencesDialog2 prefs = TestProgram.waitFor(PreferencesDialog2.class, d -> true, 10000);
				// Only a showing radio button with the localized "preferencesFrame.yfd" text is
				// clicked, so a button with the same text that is not on screen is skipped.
				TestProgram.now(() -> TestProgram.find(prefs, JRadioButton.class,
						b -> b.isShowing() && prefs.localizer.getString("preferencesFrame.yfd").equals(b.getText())).doClick());
				TestProgram.click(prefs, "Save");
				TestProgram.now(() -> {}); // the save runs on the event thread before this
				// set.txt is written only after both saves, so its presence and content show that
				// the whole set path ran.
				ChildProgram.write(new File(args[2]), time[0]);
			} else if (args[1].equals("vat")) {
				// What Zoom (customer sort: VAT) and then Options (hide all tax) save.
				Connection con = AppHelpers.openDatabase();
				// One AppPaths object is saved twice with a new key and value each time, giving
				// the two rows that the Zoom and Options dialogs would store.
				AppPaths paths = new AppPaths();
				paths.setKey("SORT_CUS");
				paths.setValue("7");
				paths.save(con);
				paths.setKey("HIDE_ALL_TAX");
				paths.setValue("true");
				paths.save(con);
				con.close();
				// The static flag puts the already running program in the same hidden-tax state
				// that the rows describe.
				MainFrame.hideAllTax = true;
				ChildProgram.menu(frame, "Zoom");
				PreferencesDialog dialog = TestProgram.waitFor(PreferencesDialog.class, d -> true, 10000);
				// A null from waitFor is reported as "not shown", which the test rejects.
				ChildProgram.write(new File(args[2]), dialog != null ? "shown" : "not shown");
			} else {
				// The values are read on the event thread. They are joined by single spaces in the
				// exact order the assertion at the top expects.
				TestProgram.now(() -> ChildProgram.write(new File(args[2]), MainFrame.language + " " + MainFrame.theme + " " + MainFrame.fontZoom + " "
						+ MainFrame.iconZoom + " " + MainFrame.startScreen + " " + MainFrame.defaultByFilter + " " + MainFrame.defaultTimeFilter
						+ " " + UIManager.getFont("Label.font").getSize() + " " + MainFrame.dateFormat + " " + MainFrame.dateFormatCode));
			}
			Thread.sleep(1000);
			// The child ends with status 0, which the test asserts, after a one-second pause.
			System.exit(0);
		}

		/**
		 * Reads a private combo box field of PreferencesDialog by name through reflection. The
		 * dialog passed in must be a PreferencesDialog. A missing or inaccessible field is
		 * rethrown as IllegalStateException.
		 */
		private static JComboBox<?> combo(JDialog dialog, String name) {
			try {
				java.lang.reflect.Field f = PreferencesDialog.class.getDeclaredField(name);
				f.setAccessible(true);
				return (JComboBox<?>) f.get(dialog);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
