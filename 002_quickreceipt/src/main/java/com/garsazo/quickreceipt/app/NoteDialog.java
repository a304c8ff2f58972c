/*
 * Shows the stored notes in a modal, resizable dialog whose size is remembered in the database
 * under the key NOTE. In edit mode a NoteListPanel toolbar lets the user add, edit and delete
 * notes; in read-only mode Load and Append buttons copy the selected note into the owning frame's
 * comment area instead. The listeners share the dialog's owner, messages, writeButton and notes
 * fields, where notes holds the current selection with element 0 as the note acted on. Construct
 * it, then call displayDialog, which builds the content and blocks until the dialog is closed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Note;

/**
 * Main dialog for notes database and note maintenance.
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class NoteDialog extends JDialog {

	JFrame owner;

	Messages messages;

	private boolean readOnly;

	// Created here but placed and wired by NoteListPanel.createToolbar, which adds another
	// EditNoteListener to it each time it runs.
	final JButton writeButton = new JButton(IconLoader.loadIcon("images/writeDocument24.png"));

	// Null means nothing is selected; the Load, Append, Edit and Delete listeners check for null
	// before using element 0.
	Note[] notes;

	private ActionListener closeListener = new CloseNoteListener(this);
	private ActionListener loadListener = new InsertNoteListener(this);
	private ActionListener appendListener = new AppendNoteListener(this);

	public NoteDialog(final JFrame parent, Messages messages) {
		this(parent, messages, false);
	}

	/**
	 * Constructor requiring the parent frame and resource bundle. The dialog is
	 * modal.
	 */
	public NoteDialog(final JFrame parent, Messages messages, boolean readOnly) {

		super(parent, "", true);

		// Bound on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, ESC works from any
		// focused child; its action only disposes, so unlike Close it does not save the size.
		InputMap im = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		im.put(stroke, "escape");

		ActionMap actionMap = this.getRootPane().getActionMap();
		EscapeNoteAction escAction = new EscapeNoteAction(this);

		actionMap.put("escape", escAction);

		this.owner = parent;
		this.messages = messages;
		this.readOnly = readOnly;

	}

	/**
	 * Displays this <code>NoteDialog</code> dialog on the screen.
	 */
	public final void displayDialog() {

		Connection conn = null;
		try {

			// load the saved dialog size
			conn = AppUtil.openDatabase();
			// 0 is the fallback when no size is stored; both values must be positive to be used.
			int width = ReceiptUtils.loadWindowWidth(conn, "NOTE", 0);
			int height = ReceiptUtils.loadWindowHeight(conn, "NOTE", 0);

			setTitle(messages.getString("noteFrame.noteStorage"));

			JPanel mainPanel = new JPanel(new BorderLayout());

			NoteListPanel listPanel = new NoteListPanel(this, owner, Note.loadAll(conn, false));

			if (!readOnly) {
				mainPanel.add(listPanel.createToolbar(), BorderLayout.NORTH);
			}

			mainPanel.add(listPanel.createListPanel(), BorderLayout.CENTER);

			/* Add buttons. */
			JPanel buttonPanel = new JPanel();
			JPanel innerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
			JButton button;

			// Load and Append cast the owner to DocumentFrame, so read-only mode needs such an
			// owner.
			if (readOnly) {

				button = new JButton(messages.getString("noteFrame.loadNote"));
				button.setIcon(IconLoader.loadIcon("images/arrowright16.png"));
				button.addActionListener(loadListener);
				innerPanel.add(button);

				button = new JButton(messages.getString("noteFrame.appendNote"));
				button.setIcon(IconLoader.loadIcon("images/arrowright16.png"));
				button.addActionListener(appendListener);
				innerPanel.add(button);

			}

			button = new JButton(messages.getString("button.close"));
			button.setIcon(IconLoader.loadIcon("images/ok16.png"));
			button.addActionListener(closeListener);
			innerPanel.add(button);

			buttonPanel.add(innerPanel);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);

			getContentPane().add(mainPanel, BorderLayout.CENTER);
			pack();
			if (width > 0 && height > 0) {
				setSize(width, height);
			} else {

				// With no saved size the packed width grows by 20 and is clamped to the screen
				// width minus 20, height to the screen height minus 30; a packed width of 400 on a
				// 1280 screen gives 420, while 1300 would clamp to 1260.
				int w = getWidth() + 20;
				int h = getHeight();

				if (w > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
					w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
				}

				if (h > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
					h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
				}

				setBounds(0, 0, w, h);
			}

			setResizable(true);
			setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
					owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
			// Called last, setLocationRelativeTo decides the final position.
			setLocationRelativeTo(owner);
			// The dialog is modal, so this call blocks until it closes and the connection opened
			// above stays open until then.
			setVisible(true);

		} catch (SQLException se) {
			se.printStackTrace();
		} catch (AppException ae) {
			ae.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException se) {
					se.printStackTrace();
				}
			}
		}

	}

	/**
	 * Stores the current dialog size.
	 */
	final void saveSize() {

		// Called by the Close and Load listeners; displayDialog reads these values back the next
		// time it runs.
		Connection conn = null;
		try {

			conn = AppUtil.openDatabase();

			ReceiptUtils.saveWindowWidth(conn, "NOTE", getWidth());
			ReceiptUtils.saveWindowHeight(conn, "NOTE", getHeight());

		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException se) {
					se.printStackTrace();
				}
			}
		}
	}

}
