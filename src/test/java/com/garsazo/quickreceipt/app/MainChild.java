package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * The program in a JVM of its own, for what ends the process (quit) or needs a second process (the lock prompt).
 * main(mode, workspace, arg): "quit-menu|quit-key|quit-close <workspace> <backup folder>" starts with the regular backup
 * on, quits that way and answers Yes to the confirmation; "lock <workspace> <button>" starts on that workspace and
 * answers the lock prompt with the button. Lines for the parent go to the real stdout (the program logs the rest);
 * started by ChildProgram.run.
 */
public final class MainChild {
	private static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

	public static void main(String[] args) throws Exception {
		new MainLauncher().launch(new String[] { "-workspace", args[1] });
		if (args[0].equals("lock")) {
			answer(d -> title(d).endsWith("database is Locked"), args[2]);
			if (args[2].equals("Override Lock")) {
				answer(d -> title(d).startsWith("Override Lock on"), args[2]);
			}
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			out.println("FRAME " + (frame == null ? null : frame.getTitle()) + " locked=" + LayerLock.isLocked());
			Runtime.getRuntime().halt(0);
		}
		MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
		// the user closes the welcome box that start-up shows first
		WelcomeDialog welcome = TestProgram.waitFor(WelcomeDialog.class, w -> true, 20000);
		later(welcome::dispose);
		Connection conn = AppHelpers.openDatabase();
		for (String[] kv : new String[][] { { "RBACKUP", "true" }, { "RBACKUP_FOLDER", args[2] }, { "RBACKUP_COPY", "3" } }) {
			AppPaths entry = new AppPaths();
			entry.setKey(kv[0]);
			entry.setValue(kv[1]);
			entry.save(conn);
		}
		conn.close();
		out.println("STARTED");
		if (args[0].equals("quit-menu")) {
			later(() -> find(frame.getJMenuBar(), JMenuItem.class, i -> "QUIT".equals(i.getActionCommand())).doClick());
		} else if (args[0].equals("quit-key")) {
			later(() -> SwingUtilities.processKeyBindings(new KeyEvent(frame.getRootPane(), KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), KeyEvent.VK_Q,
					KeyEvent.CHAR_UNDEFINED)));
		} else {
			later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
		// the confirmation (Yes, with "run backup" ticked by default), then the trial reminder
		answer(d -> d.getTitle().equals(frame.messages.getString("ccFrame.confirmation")), null);
		String close = new Localizer().getString("button.close");
		for (int i = 0; i < 300; i++) {
			later(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof UnregisteredDialog && w.isShowing()) {
						find(w, AbstractButton.class, b -> close.equals(b.getText())).doClick();
					}
				}
			});
			Thread.sleep(200);
		}
		out.println("STILL RUNNING");
	}

	/** Waits for a showing option dialog that matches and presses the button with the label (the first if null). */
	private static void answer(java.util.function.Predicate<JDialog> match, String label) throws Exception {
		JDialog d = TestProgram.waitFor(JDialog.class, x -> match.test(x) && find(x, JOptionPane.class, p -> true) != null, 60000);
		out.println("DIALOG " + (d == null ? null : title(d)));
		if (d != null) {
			now(() -> {
				JOptionPane pane = find(d, JOptionPane.class, p -> true);
				for (Object o : pane.getOptions()) {
					if (label == null || label.equals(((JButton) o).getText())) {
						later(((JButton) o)::doClick);
						return;
					}
				}
			});
		}
	}

	private static String title(JDialog d) {
		return d.getTitle() == null ? "" : d.getTitle();
	}
}
