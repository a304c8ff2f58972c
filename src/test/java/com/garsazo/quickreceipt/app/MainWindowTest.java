/*
 * Starts the program once and drives every command of the main window the way a user would: each
 * menu item, each sidebar view button with the toolbar buttons and popup items of that view, and
 * the advanced search link. Each click goes through fire, which snapshots the showing windows,
 * clicks on the event thread, waits up to 10 s for a new window and then closes whatever appeared.
 * A missing window or an exception caught by the default handler is stored in a map keyed by
 * action command. Each test asserts that this map is empty, so every failing command is listed at
 * once rather than only the first.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.findAll;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ToolbarButton;

/** Every command of the main window (menu bar, sidebar, view toolbars) goes through CommandListener to its window. */
class MainWindowTest {
	/** Commands whose effect is outside the program, with the reason they are not fired here. */
	private static final Map<String, String> OUTSIDE = Map.of(
			"QUIT", "ends the program: MainQuitTest",
			"VIDEO_TUTORIALS", "opens the browser",
			"ONLINE_DOC", "opens the browser",
			"ORDER", "opens the browser (order page)",
			"USERGUIDE", "opens the user guide PDF in the OS viewer",
			"HELP", "opens the help file in the OS viewer, else the browser");
	/**
	 * Started once in start and shared by all tests, which all rely on its menu bar, views and
	 * actionHandler.
	 */
	private static MainFrame frame;
	/**
	 * Filled by the default uncaught-exception handler and cleared by fire before each click, so
	 * an entry is blamed on the command just fired.
	 */
	private static final List<Throwable> thrown = new ArrayList<Throwable>();

	@BeforeAll
	static void start() throws Exception {
		frame = TestProgram.start();
		// Installed after start, so exceptions thrown during start-up are not recorded.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		// the folder that the program lists at start is filled before a command lists another (two loads at once race)
		DocumentJobsTest.waitUntil(() -> FolderJobsTest.settled(frame));
	}

	@Test
	void everyMenuItemOpensItsWindow() throws Exception {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		// JMenu entries are left out because they only open submenus; the search runs on the event
		// thread through now.
		now(() -> items.addAll(findAll(frame.getJMenuBar(), JMenuItem.class, i -> !(i instanceof JMenu))));
		// Guards against an empty or missing menu bar letting the loop below pass with no faults.
		assertTrue(items.size() > 25, "menu items: " + items.size());
		Map<String, String> faults = new LinkedHashMap<String, String>();
		for (JMenuItem item : items) {
			if (!OUTSIDE.containsKey(item.getActionCommand())) {
				fire(item, faults);
			}
		}
		assertEquals(Map.of(), faults);
	}

	@Test
	void everySidebarButtonShowsItsViewAndEachToolbarButtonActs() throws Exception {
		Map<String, String> faults = new LinkedHashMap<String, String>();
		// Each pair is the prefix of the sidebar button's action command and the viewMode expected
		// afterwards; the recycle bin and the folder tree both show the FOLDER mode.
		String[][] views = { { "DASHBOARD", "DASHBOARD" }, { "REPORT", "REPORT" }, { "CUSTOMER_LIST", "CUSTOMER" },
				{ "ITEM_LIST", "ITEM" }, { "RECYCLE_BIN", "FOLDER" }, { "ACCOUNT_BOX", "FOLDER" } };
		for (String[] view : views) {
			AbstractButton side = button(b -> b instanceof ToolbarButton && b.getActionCommand().startsWith(view[0]));
			later(side::doClick);
			// waitUntil gives up silently after about 10 s, so the check below turns a view that
			// never appeared into a fault.
			waitUntil(() -> MainFrame.currentView.startsWith(view[0]) && frame.viewMode.equals(view[1]));
			if (!MainFrame.currentView.startsWith(view[0]) || !frame.viewMode.equals(view[1])) {
				faults.put(view[0], "view " + MainFrame.currentView + "/" + frame.viewMode);
				continue;
			}
			// a folder's list is filled on a thread of its own: the next command waits for it (two loads at once race)
			DocumentJobsTest.waitUntil(() -> FolderJobsTest.settled(frame));
			Thread.sleep(500);
			// nothing selected, nothing copied: the commands only say so and change no document
			now(() -> {
				if (frame.documentTable != null) {
					frame.documentTable.clearSelection();
				}
				frame.selectedFiles = null;
				frame.pendingFiles = null;
			});
			// Picks the view's own toolbar buttons: showing, not sidebar ToolbarButtons, with a
			// listener and an all-capitals command such as REFRESH.
			for (AbstractButton b : buttons(x -> !(x instanceof ToolbarButton) && x.isShowing() && x.getActionCommand() != null
					&& x.getActionListeners().length > 0 && x.getActionCommand().matches("[A-Z_]+"))) {
				fire(b, faults);
			}
			List<JMenuItem> popup = new ArrayList<JMenuItem>();
			now(() -> {
				// The popup is rebuilt for each view, with the recycle-bin variant only there, and
				// its items are collected right after each build because the report popup replaces
				// them in popupMenu.
				frame.buildContextMenu(view[0].equals("RECYCLE_BIN"));
				popup.addAll(findAll(frame.popupMenu, JMenuItem.class, i -> !(i instanceof JMenu)));
				if (view[0].equals("REPORT")) {
					frame.buildReportPopupMenu();
					popup.addAll(findAll(frame.popupMenu, JMenuItem.class, i -> !(i instanceof JMenu)));
				}
			});
			// The items are fired without the popup showing; doClick still runs their listeners.
			for (JMenuItem item : popup) {
				fire(item, faults);
			}
		}
		assertEquals(Map.of(), faults);
	}

	@Test
	void advancedSearchListsTheDocumentsWhoseCustomerMatches() throws Exception {
		File folder = TestProgram.workspace().resolve("Folder/0000-0000").toFile();
		List<File> files = new ArrayList<File>();
		for (String[] doc : new String[][] { { "AS-1", "Dora Deli" }, { "AS-2", "Eddie's Eatery" } }) {
			Receipt3 receipt = new Receipt3();
			receipt.setNumber(doc[0]);
			Customer customer = new Customer();
			customer.setBillTo(doc[1]);
			receipt.setCustomer(customer);
			receipt.setItems(new ArrayList());
			receipt.setDate(new Timestamp(System.currentTimeMillis()));
			files.add(new File(folder, doc[0] + ".rec"));
			FileUtil.writeTextAndGetModified(files.get(files.size() - 1), receipt.serialize());
		}
		// Registering the new files with FileListManager is what lets the folder list show them
		// when the folder is opened below.
		FileListManager.addToFileList(new ArrayList(files));
		try {
			// Opening the folder through actionHandler with the same command string the folder
			// tree uses makes the list load AS-1 and AS-2.
			later(() -> frame.actionHandler.actionPerformed(new ActionEvent(frame, 0, "ACCOUNT_BOX~1~My Folder")));
			waitUntil(() -> listed().size() == 2);
			assertEquals(Set.of("AS-1", "AS-2"), listed());
			JLabel link = TestProgram.find(frame.getContentPane(), JLabel.class,
					l -> ("[ " + frame.messages.getString("ccFrame.advancedSearch") + " ]").equals(l.getText()));
			// A single MOUSE_CLICKED event with click count 1 goes straight to the label, which is
			// how the link opens the search frame.
			later(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
			AdvancedSearchFrame search = TestProgram.waitFor(AdvancedSearchFrame.class, d -> true, 10000);
			now(() -> {
				TestProgram.find(search, JComboBox.class, c -> true).setSelectedIndex(1); // customer
				TestProgram.find(search, JTextField.class, t -> true).setText("dora");
			});
			TestProgram.click(search, frame.messages.getString("searchFrame.search"));
			waitUntil(() -> listed().equals(Set.of("AS-1")));
			assertEquals(Set.of("AS-1"), listed());
		} finally {
			files.forEach(File::delete);
			later(() -> frame.actionHandler.actionPerformed(new ActionEvent(frame, 0, "ACCOUNT_BOX~1~My Folder")));
		}
	}

	/** This test's document numbers the folder list shows. */
	private static Set<String> listed() {
		Set<String> out = new HashSet<String>();
		try {
			now(() -> {
				// Column 1 holds the document number; a missing table yields an empty set, which
				// waitUntil keeps polling on.
				for (int r = 0; frame.documentTable != null && r < frame.documentTable.getRowCount(); r++) {
					String number = String.valueOf(frame.documentTable.getValueAt(r, 1));
					if (number.startsWith("AS-")) {
						out.add(number);
					}
				}
			});
		} catch (Exception e) {
			// The checked exception from now is wrapped because listed is used inside
			// BooleanSupplier lambdas.
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** Fires the button and waits for a new window (REFRESH only reloads the list); closes what it opened. */
	private static void fire(AbstractButton b, Map<String, String> faults) throws Exception {
		Set<Window> before = showing();
		thrown.clear();
		later(b::doClick);
		// waitFor returns null after 10 s with no new window; only REFRESH may end that way, since
		// it just reloads the list.
		Window w = TestProgram.waitFor(Window.class, x -> !before.contains(x), 10000);
		// The pause lets exceptions thrown later on the event thread reach thrown before it is
		// read.
		Thread.sleep(300);
		if (!thrown.isEmpty()) {
			faults.put(b.getActionCommand(), thrown.get(0).toString());
		} else if (w == null && !b.getActionCommand().equals("REFRESH")) {
			faults.put(b.getActionCommand(), "no window");
		}
		// closed as a user closes them (the editors then give back their place), then what stays
		for (int i = 0; i < 8 && !showing().equals(before); i++) {
			int round = i;
			now(() -> {
				for (Window x : Window.getWindows()) {
					if (x.isShowing() && !before.contains(x)) {
						if (round < 3) {
							x.dispatchEvent(new WindowEvent(x, WindowEvent.WINDOW_CLOSING));
						} else {
							// a question is answered with its last button (No / Cancel), never by a dispose that reads as Yes
							JOptionPane pane = TestProgram.find(x, JOptionPane.class, p -> p.getOptions() != null);
							// Options may be buttons or plain values; the last one is clicked when
							// it is a button and otherwise set as the pane's value.
							Object last = pane == null ? null : pane.getOptions()[pane.getOptions().length - 1];
							if (last instanceof AbstractButton) {
								((AbstractButton) last).doClick();
							} else if (pane != null) {
								pane.setValue(last);
							} else {
								// A window without an option pane is simply disposed.
								x.dispose();
							}
						}
					}
				}
			});
			Thread.sleep(300);
		}
	}

	private static Set<Window> showing() throws Exception {
		Set<Window> out = new HashSet<Window>();
		now(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					out.add(w);
				}
			}
		});
		return out;
	}

	private static List<AbstractButton> buttons(java.util.function.Predicate<AbstractButton> match) throws Exception {
		List<AbstractButton> out = new ArrayList<AbstractButton>();
		now(() -> out.addAll(findAll(frame.getContentPane(), AbstractButton.class, match)));
		return out;
	}

	private static AbstractButton button(java.util.function.Predicate<AbstractButton> match) throws Exception {
		// Throws IndexOutOfBoundsException when no button matches, which fails the test for that
		// view.
		return buttons(match).get(0);
	}

	/**
	 * Polls up to 50 times every 200 ms, about 10 s, and returns without failing; callers check
	 * the condition again themselves.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(200);
		}
	}
}
