/*
 * Modal dialog that passes the ReceiptSection records loaded from the database to a NoteListPanel,
 * which supplies the list and its button bar. With readOnly false, it adds that top button bar and
 * offers only Close. With readOnly true, the bar is left out and Load, Append and Close buttons
 * are shown instead. Its size is remembered under the NOTE key: the Close and Load handlers call
 * saveWindowSize, and showDialog reads the size back.
 */
package com.garsazo.quickreceipt.app;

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
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class NoteStorageDialog extends JDialog {
	/**
	 * Package-visible because LoadNoteListener casts the owner to BaseDocumentFrame to reach its
	 * comment area.
	 */
	JFrame owner = null;

	Localizer messages = null;

	private boolean readOnly = false;

	final JButton writeButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));

	/**
	 * Read by LoadNoteListener, which uses only the first entry and does nothing when this is null
	 * or empty.
	 */
	ReceiptSection[] notes = null;

	private ActionListener closeListener = new NoteCloseListener(this);

	private ActionListener loadListener = new LoadNoteListener(this);

	private ActionListener appendListener = new AppendItemListener(this);

	public NoteStorageDialog(JFrame owner, Localizer messages) {
		this(owner, messages, false);
	}

	public NoteStorageDialog(JFrame owner, Localizer messages, boolean readOnly) {
		super(owner, "", true);

		int noModifierKeys = 0;

		JRootPane rootPane = getRootPane();

		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifierKeys), "escape");

		ActionMap actionMap = rootPane.getActionMap();

		// Escape pressed anywhere in the dialog runs CloseWindowAction on this dialog.
		actionMap.put("escape", new CloseWindowAction(this));

		this.owner = owner;
		this.messages = messages;
		this.readOnly = readOnly;
	}

	public final void showDialog() {
		// 0 is the fallback when nothing is stored; a width or height of 0 makes the dialog keep
		// its packed size below.
		int windowWidth = ReceiptUtils.loadWindowWidth("NOTE", 0);
		int windowHeight = ReceiptUtils.loadWindowHeight("NOTE", 0);
		// The modal setVisible call sits inside this block, so the connection stays open until the
		// dialog closes. A database error prints its stack trace, and the dialog may never be
		// shown.
		try (Connection connection = AppHelpers.openDatabase()) {

			setTitle(this.messages.getString("noteFrame.noteStorage"));
			setJMenuBar(CustomerDao.createHelpMenuBar(this.messages,
					"https://www.vendor.example/support/kb/notes-storage/",
					"https://www.vendor.example/support/chi/%e5%82%99%e8%a8%bb%e5%84%b2%e5%ad%98/",
					"https://www.vendor.example/support/s_chi/%e5%a4%87%e6%b3%a8%e5%82%a8%e5%ad%98/"));

			NoteListPanel noteListPanel = new NoteListPanel(this, this.owner,
					ReceiptSection.loadAll(connection, false));
			if (!this.readOnly) {
				getContentPane().add(noteListPanel.createButtonPanel(), "North");
			}
			getContentPane().add(noteListPanel.createListPanel(), "Center");

			JPanel panel = null;

			if (this.readOnly) {
				JButton button1 = new JButton(this.messages.getString("noteFrame.loadNote"));
				button1.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
				button1.addActionListener(this.loadListener);
				JButton button2 = new JButton(this.messages.getString("noteFrame.appendNote"));
				button2.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
				button2.addActionListener(this.appendListener);
				JButton button3 = new JButton(this.messages.getString("button.close"));
				button3.setIcon(ImageLoader.loadIcon("images/ok16.png"));
				button3.addActionListener(this.closeListener);

				panel = CustomerDao.createButtonPanel(button1, button2, button3);
			} else {
				JButton button = new JButton(this.messages.getString("button.close"));
				button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
				button.addActionListener(this.closeListener);

				panel = CustomerDao.createButtonPanel(button);
			}
			getContentPane().add(panel, "South");

			pack();
			// A stored size is used only when both parts are positive. Otherwise the packed size
			// is capped at the screen size less 20 pixels of width and 30 of height, so on a 1366
			// by 768 screen a packed 1500 by 800 becomes 1346 by 738.
			if ((windowWidth > 0) && (windowHeight > 0)) {
				setSize(windowWidth, windowHeight);
			} else {
				int width = getWidth();
				int height = getHeight();

				if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
					width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
				}
				if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
					height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
				}
				setBounds(0, 0, width, height);
			}
			setResizable(true);

			setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
					this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

			setLocationRelativeTo(this.owner);

			setVisible(true);

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the current size for the next showDialog; called by the Close and Load handlers.
	 */
	final void saveWindowSize() {
		ReceiptUtils.saveWindowWidth("NOTE", getWidth());
		ReceiptUtils.saveWindowHeight("NOTE", getHeight());
	}
}
