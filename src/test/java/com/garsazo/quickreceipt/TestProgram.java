package com.garsazo.quickreceipt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.MainLauncher;

/**
 * The program as a user starts it, once per test run: MainLauncher with -workspace on a copy of data/.
 * Tests that use the main window share it; windows are driven on the event thread, modal ones with later().
 */
public final class TestProgram {
	private static Path workspace;
	private static MainFrame frame;

	private TestProgram() {
	}

	/** Starts the program on first call and gives its main window; points the workspace back at it on each call. */
	public static synchronized MainFrame start() throws Exception {
		if (frame == null) {
			// Keep the program's preferences out of the real user store (read once, at first use).
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("qr-prefs").toString());
			workspace = TestWorkspace.copyTemplate();
			new MainLauncher().launch(new String[] {"-workspace", workspace.toString()});
			frame = waitFor(MainFrame.class, f -> f.isVisible() && f.getJMenuBar() != null, 40000);
		}
		MainLauncher.dataFolder = workspace.toFile().getAbsolutePath();
		return frame;
	}

	public static Path workspace() {
		return workspace;
	}

	/** Runs on the event thread and returns at once (for actions that open modal dialogs). */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Runs on the event thread and waits for it. */
	public static void now(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The first showing window of the type that matches, waited for up to timeout ms; null if none. */
	public static <T extends Window> T waitFor(Class<T> type, Predicate<T> match, long timeout) throws Exception {
		long end = System.currentTimeMillis() + timeout;
		while (true) {
			AtomicReference<T> found = new AtomicReference<T>();
			now(() -> {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w))) {
						found.set(type.cast(w));
					}
				}
			});
			if (found.get() != null || System.currentTimeMillis() > end) {
				return found.get();
			}
			Thread.sleep(200);
		}
	}

	/** A showing window whose title contains the text (a Frame or a Dialog), waited for up to timeout ms. */
	public static Window waitForTitle(String text, long timeout) throws Exception {
		return waitFor(Window.class, w -> title(w).contains(text), timeout);
	}

	public static String title(Window w) {
		String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
		return t == null ? "" : t;
	}

	/** Every component under the container (menus included) of the type that matches. */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> match) {
		List<T> out = new ArrayList<T>();
		collect(root, type, match, out);
		return out;
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		List<T> all = findAll(root, type, match);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> match, List<T> out) {
		if (type.isInstance(c) && match.test(type.cast(c))) {
			out.add(type.cast(c));
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, match, out);
		}
	}

	/** The menu item of the main window's menu bar with this text (the menu bar's own item order). */
	public static JMenuItem menuItem(String text) throws Exception {
		AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
		now(() -> found.set(find(start0().getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText()))));
		return found.get();
	}

	/** Clicks a button with this text inside the window, later (the click may open a modal dialog). */
	public static void click(Container root, String text) {
		later(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick());
	}

	private static MainFrame start0() {
		return frame;
	}
}
