/*
 * Shows the stored notes in a multi-select list with add, edit and remove buttons. createListPanel
 * fills the list from notes and wires the selection and double-click listeners. The button
 * listeners open or delete notes and then call reloadNotes, which rereads every note from the
 * database. The current selection is copied into owner.notes and selectedIndex, and the listeners
 * read it back from there.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

final class NoteListPanel extends JPanel {
	final JList noteList;

	JFrame parentFrame;

	/**
	 * Lowest selected row as set by NoteSelectionListener, or -1 before any selection has been
	 * made.
	 */
	int selectedIndex;

	/**
	 * Shared with NoteDialog, which appends new notes to it and checks for duplicates against it.
	 */
	ArrayList notes;

	private Vector listModel;

	NoteStorageDialog owner;

	final JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(this.owner.messages.getString("tip.addNote"));
		addButton.addActionListener(new AddNoteListener(this));
		leftPanel.add(addButton);


		// The edit button is the owner's writeButton, so NoteDoubleClickListener can start an edit
		// by clicking it.
		this.owner.writeButton.setToolTipText(this.owner.messages.getString("tip.editNote"));
		this.owner.writeButton.addActionListener(new EditNoteListener(this));
		rightPanel.add(this.owner.writeButton);

		JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(this.owner.messages.getString("tip.removeNote"));
		removeButton.addActionListener(new DeleteNoteListener(this));
		rightPanel.add(removeButton);
		buttonPanel.add(leftPanel);
		buttonPanel.add(rightPanel);

		return buttonPanel;
	}

	final FastScrollPane createListPanel() {
		this.listModel = new Vector();
		for (Iterator iterator = this.notes.iterator(); iterator.hasNext();) {
			ReceiptSection note = (ReceiptSection)iterator.next();
			note.setEnabled(true);
			this.listModel.add(note);
		}
		// A blank ReceiptSection fills an empty list, so the list still shows one row.
		if (this.listModel.size() == 0)
			this.listModel.add(new ReceiptSection());
		this.noteList.setListData(this.listModel);
		this.noteList.setFixedCellWidth(300);
		// Multiple selection lets remove delete several notes at once, while edit uses only the
		// first selected note.
		this.noteList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.noteList.setPreferredSize(new Dimension(300, 300));
		this.noteList.addListSelectionListener(new NoteSelectionListener(this));
		this.noteList.addMouseListener(new NoteDoubleClickListener(this));
		FastScrollPane pane = new FastScrollPane(this.noteList);

		pane.setPreferredSize(new Dimension(350, 400));
		return pane;
	}

	final void reloadNotes() {
		// On a database failure the error is printed and the previous notes are kept.
		try (Connection connection = AppHelpers.openDatabase()) {
			this.notes = ReceiptSection.loadAll(connection, false);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Unlike createListPanel, this adds no blank row when the reload returns nothing.
		this.listModel.clear();
		for (Iterator iterator = this.notes.iterator(); iterator.hasNext();) {
			ReceiptSection note = (ReceiptSection)iterator.next();
			note.setEnabled(true);
			this.listModel.add(note);
		}
		this.noteList.setListData(this.listModel);
		repaint();
	}

	/**
	 * Builds no components itself. createListPanel and createButtonPanel do that, and
	 * createButtonPanel needs owner.writeButton to exist.
	 */
	NoteListPanel(NoteStorageDialog owner, JFrame parentFrame, ArrayList notes) {
		this.noteList = new JList();
		this.owner = owner;
		this.selectedIndex = -1;
		this.notes = new ArrayList();
		this.listModel = new Vector();
		this.parentFrame = parentFrame;
		this.notes = notes;
	}
}
