/*
 * Drives Settings > Folder Management and the sidebar against the main window shared with
 * FolderJobsTest, reusing its static helpers. Dialog buttons are found by the type of their first
 * action listener rather than by text, and folders are read back from the database by name, with
 * polling, because saves finish after the click returns. drag() builds a Transferable with the
 * table's own transfer handler and drops it straight on a sidebar button's DropTarget. The single
 * test walks one folder through its whole life, and each step relies on the state the previous one
 * left.
 */
package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.findAll;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static com.garsazo.quickreceipt.app.FolderJobsTest.frame;
import static com.garsazo.quickreceipt.app.FolderJobsTest.open;
import static com.garsazo.quickreceipt.app.FolderJobsTest.press;
import static com.garsazo.quickreceipt.app.FolderJobsTest.save;
import static com.garsazo.quickreceipt.app.FolderJobsTest.select;
import static com.garsazo.quickreceipt.app.FolderJobsTest.show;
import static com.garsazo.quickreceipt.app.FolderJobsTest.shown;
import static com.garsazo.quickreceipt.app.FolderJobsTest.withNumber;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.ToolbarButton;

/** Settings > Folder Management: add, edit, password, reorder, archive and delete folders; drag documents between them. */
class FolderManagementJobsTest {

	@BeforeAll
	static void start() throws Exception {
		// Starts the program and saves the FJ documents, so this class can also run on its own.
		FolderJobsTest.documents();
	}

	/** The button of the window whose first action listener is of this type. */
	static AbstractButton button(java.awt.Container root, Class<? extends ActionListener> listener) {
		// Checks only the first listener of each button and returns whatever find gives when none
		// matches.
		return find(root, AbstractButton.class, b -> b.getActionListeners().length > 0 && listener.isInstance(b.getActionListeners()[0]));
	}

	static Receipt folder(String name) throws Exception {
		try (Connection con = AppHelpers.openDatabase()) {
			// Returns the first folder whose name equals this one, or null when none is loaded;
			// the delete step waits for null here.
			for (Object o : Receipt.loadAll(con)) {
				if (((Receipt) o).getName().equals(name)) {
					return (Receipt) o;
				}
			}
		}
		return null;
	}

	static FolderManagementDialog management() throws Exception {
		open("FOLDER_MANAGEMENT");
		FolderManagementDialog dialog = TestProgram.waitFor(FolderManagementDialog.class, d -> true, 10000);
		assertNotNull(dialog);
		return dialog;
	}

	static void choose(FolderManagementDialog dialog, String name) throws Exception {
		now(() -> {
			// Clears the selection first, so a name that is not listed leaves nothing selected
			// rather than the previous folder.
			SalesListPanelAccess.list(dialog).setSelectedValue(null, false);
			javax.swing.JList list = SalesListPanelAccess.list(dialog);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (((Receipt) list.getModel().getElementAt(i)).getName().equals(name)) {
					list.setSelectedIndex(i);
				}
			}
		});
	}

	/** The folder list of the dialog (SalesListPanel). */
	static final class SalesListPanelAccess {
		static javax.swing.JList list(FolderManagementDialog dialog) {
			// The folder list is the first JList inside the dialog.
			return find(dialog, javax.swing.JList.class, l -> true);
		}
	}

	static AccountDialog accountDialog() throws Exception {
		AccountDialog dialog = TestProgram.waitFor(AccountDialog.class, d -> true, 10000);
		assertNotNull(dialog);
		return dialog;
	}

	/** Drops the selected documents of the list on a sidebar button, as a drag from the table does. */
	static void drag(String command) throws Exception {
		AtomicReference<Transferable> paths = new AtomicReference<Transferable>();
		AtomicReference<DropTarget> target = new AtomicReference<DropTarget>();
		now(() -> {
			// The Transferable comes from the table's own FileTransferHandler, so it carries the
			// same paths a real drag of the selected rows would.
			paths.set(((FileTransferHandler) frame.documentTable.getTransferHandler()).createTransferable(frame.documentTable));
			target.set(find(frame.getContentPane(), ToolbarButton.class, b -> command.equals(b.getActionCommand())).getDropTarget());
		});
		// Drop action and source actions of 2 are DnDConstants.ACTION_MOVE. getTransferable is
		// overridden because a constructed event has no drag data of its own, which is why the
		// test then expects the source file to be gone.
		later(() -> target.get().drop(new DropTargetDropEvent(target.get().getDropTargetContext(), new Point(1, 1), 2, 2) {
			@Override
			public Transferable getTransferable() {
				return paths.get();
			}
		}));
	}

	@Test
	void addEditProtectReorderArchiveAndDeleteAFolder() throws Exception {
		// add: name, icon colour and the allowed document types
		FolderManagementDialog dialog = management();
		// The add button is the one whose first listener is RunExportAction.
		later(button(dialog, RunExportAction.class)::doClick);
		AccountDialog add = accountDialog();
		now(() -> {
			find(add, JTextField.class, f -> true).setText("Shop 2");
			button(add, BlueThemeListener.class).doClick();
			// Picks the radio button whose first item listener is ResetCheckBoxesListener and then
			// ticks only Sales Receipt, so the category holds rec and not inv.
			find(add, JRadioButton.class, r -> r.getItemListeners()[0] instanceof ResetCheckBoxesListener).setSelected(true);
			find(add, JCheckBox.class, c -> c.getText().equals("Sales Receipt")).setSelected(true);
		});
		TestProgram.click(add, "Save");
		Receipt shop = null;
		for (int i = 0; i < 50 && (shop = folder("Shop 2")) == null; i++) {
			Thread.sleep(200);
		}
		assertNotNull(shop);
		assertEquals("-blue", shop.getColor());
		assertTrue(shop.isInCategory("rec") && !shop.isInCategory("inv"), shop.getCategory());
		assertTrue(shop.getFile().isDirectory());
		assertEquals(1, shop.getSortOrder(), "a new folder comes first");

		// edit: rename and set a password
		choose(dialog, "Shop 2");
		// EditorApplyListener opens the selected folder in the same AccountDialog used for adding.
		later(button(dialog, EditorApplyListener.class)::doClick);
		AccountDialog edit = accountDialog();
		now(() -> find(edit, JTextField.class, f -> true).setText("Second shop"));
		later(button(edit, NewReceiptListener.class)::doClick);
		PasswordChangeDialog password = TestProgram.waitFor(PasswordChangeDialog.class, d -> true, 10000);
		now(() -> {
			List<JPasswordField> fields = findAll(password, JPasswordField.class, f -> true);
			// Fills the second and third password fields with the same value and leaves the first
			// empty.
			fields.get(1).setText("secret1");
			fields.get(2).setText("secret1");
		});
		TestProgram.click(password, "Save");
		press("OK");
		// Waits until the password dialog has closed before saving the edit.
		DocumentJobsTest.waitUntil(() -> !password.isShowing());
		TestProgram.click(edit, "Save");
		Receipt second = null;
		for (int i = 0; i < 50 && (second = folder("Second shop")) == null; i++) {
			Thread.sleep(200);
		}
		assertNotNull(second);
		// Counts rows under the original id: exactly one means the edit updated that row in place.
		assertEquals(1, new AccountDao2().count(shop.getRowId()), "the edit changed the row and added none");
		assertTrue(second.isProtected(), "password stored");

		// reorder: down below My Folder
		choose(dialog, "Second shop");
		// Runs inside now(), so the sort order can be read straight afterwards: NextRecordListener
		// moves the folder from 1 to 2, and ArchiveRestoreListener moves it back to 1.
		now(() -> button(dialog, NextRecordListener.class).doClick());
		assertEquals(2, folder("Second shop").getSortOrder());
		choose(dialog, "Second shop");
		now(() -> button(dialog, ArchiveRestoreListener.class).doClick());
		assertEquals(1, folder("Second shop").getSortOrder());
		TestProgram.click(dialog, "Close");

		// the protected folder asks for its password when it opens from the sidebar
		long id = second.getRowId();
		// The sidebar is rebuilt after the dialog changes, so this waits for the button whose
		// command carries the folder's id and new name.
		for (int i = 0; i < 50 && find(frame.getContentPane(), ToolbarButton.class, b -> ("ACCOUNT_BOX~" + id + "~Second shop").equals(b.getActionCommand())) == null; i++) {
			Thread.sleep(200);
		}
		later(find(frame.getContentPane(), ToolbarButton.class, b -> ("ACCOUNT_BOX~" + id + "~Second shop").equals(b.getActionCommand()))::doClick);
		PasswordDialog prompt = TestProgram.waitFor(PasswordDialog.class, d -> true, 10000);
		assertNotNull(prompt, "no password prompt");
		now(() -> find(prompt, JPasswordField.class, f -> true).setText("secret1"));
		TestProgram.click(prompt, "OK");
		// The prompt closes before the folder opens, so this waits until the frame's current
		// account is the new folder.
		for (int i = 0; i < 50 && frame.currentAccount.getRowId() != id; i++) {
			Thread.sleep(200);
		}
		assertEquals(second.getFile(), frame.currentFolder);

		// drag a document from My Folder onto the new folder's button; its file name holds a comma
		File doc = save("FM,3001", "Ivy", 0, "Tea");
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FM,3001", true));
		select("FM,3001");
		drag("ACCOUNT_BOX~" + id + "~Second shop");
		assertTrue(!shown("FM,3001", false));
		assertTrue(!doc.exists());
		assertEquals(1, withNumber(second.getFile(), "FM,3001").size());

		// archive it, then drag another document onto it under Archives
		FolderManagementDialog manage = management();
		choose(manage, "Second shop");
		later(button(manage, EditorApplyListener.class)::doClick);
		AccountDialog archive = accountDialog();
		String[] ticked = new String[1];
		now(() -> {
			// OkArchiveListener sets the dialog's account to OK_ARCHIVE before Save, as the
			// assertion below checks.
			button(archive, OkArchiveListener.class).doClick();
			ticked[0] = archive.account.getName() + "/" + archive.account.getStatus();
		});
		assertEquals("Second shop/OK_ARCHIVE", ticked[0]);
		TestProgram.click(archive, "Save");
		for (int i = 0; i < 50 && !"OK_ARCHIVE".equals(folder("Second shop").getStatus()); i++) {
			Thread.sleep(200);
		}
		assertEquals("OK_ARCHIVE", folder("Second shop").getStatus(), () -> "archive dialog still showing: " + archive.isShowing());
		TestProgram.click(manage, "Close");
		File other = save("FM-3002", "Jo", 0, "Tea");
		show("ACCOUNT_BOX~1~My Folder");
		assertTrue(shown("FM-3002", true));
		select("FM-3002");
		// A drop on the archived folder's button still moves the document.
		drag("ACCOUNT_BOX~" + id + "~Second shop");
		assertTrue(!shown("FM-3002", false));
		assertEquals(1, withNumber(second.getFile(), "FM-3002").size());
		assertTrue(!other.exists());

		// delete: marked DELETED, out of the folder list
		FolderManagementDialog remove = management();
		choose(remove, "Second shop");
		later(button(remove, DeleteAccountListener.class)::doClick);
		press("Delete");
		for (int i = 0; i < 50 && folder("Second shop") != null; i++) {
			Thread.sleep(200);
		}
		assertEquals(null, folder("Second shop"));
		TestProgram.click(remove, "Close");
	}

	/** Rows of the ACCOUNT table with an id. */
	static final class AccountDao2 {
		int count(long id) throws Exception {
			try (Connection con = AppHelpers.openDatabase()) {
				// A COUNT(*) query without GROUP BY returns exactly one row, so the single
				// rs.next() below always finds it.
				java.sql.PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM ACCOUNT WHERE ACT_ID = ?");
				ps.setLong(1, id);
				java.sql.ResultSet rs = ps.executeQuery();
				rs.next();
				return rs.getInt(1);
			}
		}
	}
}
