/*
 * Builds a NoteDialog's note list and its optional add, edit and remove toolbar, and holds the
 * state those buttons share: the invoking frame, the selected row and the list of notes loaded
 * from the database. The add, edit and delete listeners read this state, change the database
 * through their dialogs, then call reloadNotes, which loads every note again and refills the
 * JList.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.Note;

/**
 * Scrollable panel with note information.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
final class NoteListPanel extends JPanel {

	// Owner frame handed to the edit dialogs and the delete confirmation.
	JFrame frame;

	/** Selected item row number. */
	int selectedRow;

	/** Container for notes. */
	ArrayList notes;

	/** Notes shown in the list. */
	private Vector noteVector;

	/** Container for displayed note list. */
	final JList noteList = new JList();

	NoteDialog parent;

	/**
	 * Construct note list panel.
	 *
	 * @param pf
	 *            Frame invoking this dialog.
	 */
	NoteListPanel(NoteDialog parent, final JFrame pf, final ArrayList notes) {

		super();

		this.parent = parent;

		// -1 means no row is selected.
		selectedRow = -1;

		this.notes = new ArrayList();
		noteVector = new Vector();

		frame = pf;
		// The caller's list is kept as is; reloadNotes later replaces it with a fresh list, so
		// listeners read notes at click time.
		this.notes = notes;
	}

	/**
	 * Builds the toolbar with the add, edit and remove buttons.
	 */
	final JPanel createToolbar() {

		/** Add note action button. */
		final JButton mb_add = new JButton(IconLoader.loadIcon("images/more24.png"));

		/** Delete note action button. */
		final JButton mb_undo = new JButton(IconLoader.loadIcon("images/less24.png"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		String maintitle = "textMesg.note";
		mainPanel.add(AppUtil.createMessagePanel(maintitle, (String[]) null));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		mb_add.setToolTipText(parent.messages.getString("tip.addNote"));
		mb_add.setSize(20, 20);
		mb_add.setMargin(new Insets(0, 0, 0, 0));
		mb_add.addActionListener(new AddNoteListener(this));
		buttonPanel.add(mb_add);

		parent.writeButton.setToolTipText(parent.messages.getString("tip.editNote"));
		parent.writeButton.setSize(20, 20);
		parent.writeButton.setMargin(new Insets(0, 0, 0, 0));
		// writeButton belongs to the dialog, so each call adds one more EditNoteListener to it;
		// build the toolbar once per dialog.
		parent.writeButton.addActionListener(new EditNoteListener(this));
		buttonPanel.add(parent.writeButton);

		mb_undo.setToolTipText(parent.messages.getString("tip.removeNote"));
		mb_undo.setSize(20, 20);
		mb_undo.setMargin(new Insets(0, 0, 0, 0));
		mb_undo.addActionListener(new DeleteNoteListener(this));
		buttonPanel.add(mb_undo);

		mainPanel.add(buttonPanel);

		return mainPanel;
	}

	/**
	 * Builds the scrollable list of notes.
	 */
	final ScrollPanel createListPanel() {

		noteVector = new Vector();

		Iterator list = notes.iterator();
		while (list.hasNext()) {
			Note note = (Note) list.next();
			note.setShown(true);
			noteVector.add(note);
		}

		// An empty result still shows one blank Note entry; it is added to the view only, not to
		// notes.
		if (noteVector.size() == 0) {
			Note note = new Note();
			noteVector.add(note);
		}

		this.noteList.setListData(noteVector);
		this.noteList.setFixedCellWidth(300);
		// Several rows can be selected at once; DeleteNoteListener loops over every element of
		// parent.notes.
		this.noteList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.noteList.setPreferredSize(new Dimension(300, 300));

		this.noteList.setBackground(Color.WHITE);

		this.noteList.addListSelectionListener(new ListSelectionHandler(this));

		this.noteList.addMouseListener(new DoubleClickOpener(this));

		ScrollPanel scroller = new ScrollPanel(this.noteList);

		scroller.setPreferredSize(new Dimension(350, 400));

		return scroller;
	}

	// Reloads all notes with the same call displayDialog uses. If loading fails the old list stays
	// and the view is rebuilt from it; unlike createListPanel, no blank entry is added for an
	// empty result.
	final void reloadNotes() {

		Connection conn = null;
		try {
			conn = AppUtil.openDatabase();
			this.notes = Note.loadAll(conn, false);
		} catch (AppException ae) {
			ae.printStackTrace();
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

		// The same Vector is cleared and refilled, then passed again so the JList picks up the new
		// contents.
		this.noteVector.clear();
		Iterator list = this.notes.iterator();
		while (list.hasNext()) {
			Note note = (Note) list.next();
			note.setShown(true);
			this.noteVector.add(note);
		}

		this.noteList.setListData(this.noteVector);
		this.repaint();
	}

}
