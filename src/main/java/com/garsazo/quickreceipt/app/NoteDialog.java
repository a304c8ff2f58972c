/*
 * Modal editor for one note, with a name field, a content area and three document-type check
 * boxes. showDialog builds and shows the window and blocks until the dialog is disposed.
 * SaveNoteListener calls save, which checks the content and rejects a label already used by
 * another note in the shared list. save then inserts or updates the note through NoteDao on one
 * connection. selectedCodes carries the ticked types from the check boxes (through
 * ItemToggleListener) to save, which stores them as the note's refs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

final class NoteDialog extends JDialog {
	private JFrame parentFrame;

	private Localizer messages;

	private JTextArea contentArea;

	private JTextField nameField;

	private ReceiptSection note;

	/**
	 * Comma-wrapped, upper-cased type codes such as ",A,B,". ItemToggleListener reads and writes
	 * this value, and save stores it as the note's refs.
	 */
	String selectedCodes="";

	/**
	 * List used for the duplicate checks. A newly inserted note is also appended to it.
	 */
	private ArrayList notes;

	private ActionListener saveListener = new SaveNoteListener(this);

	private ActionListener cancelListener = new CancelNoteListener(this);

	/**
	 * Its notes[0] is the entry that save updates when the note already has an id.
	 */
	private NoteStorageDialog owner;


	/**
	 * Without a caller's list, the duplicate checks in save compare against nothing, and a new
	 * note is appended only to a private empty list.
	 */
	public NoteDialog(NoteStorageDialog owner, JFrame parentFrame, Localizer messages, ReceiptSection note) {
		this(owner, parentFrame, messages, note, new ArrayList());
	}

	NoteDialog(NoteStorageDialog owner, JFrame parentFrame, Localizer messages, ReceiptSection note, ArrayList notes) {
		// The dialog is modal, so showDialog returns only once the dialog is disposed.
		super(parentFrame, "", true);
		this.owner = owner;
		JRootPane rootPane = this.getRootPane();
		// Lets Escape close the dialog from any focused child, the same as Cancel.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseNoteAction(this));
		this.parentFrame = parentFrame;
		this.messages = messages;
		this.note = note;
		// Seeds the check box state from the stored refs, which must use the same comma-wrapped
		// format.
		this.selectedCodes= note.getRefs();
		this.notes = notes;
	}

	public final void showDialog() {
		setTitle(this.messages.getString("noteFrame.note"));
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

		this.nameField = new JTextField(15);
		this.nameField.setText(this.note.getCode());
		JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		numberPanel.add(new JLabel(this.messages.getString("noteFrame.name") + " : "));
		numberPanel.add(this.nameField);
		numberPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(numberPanel);


		JPanel contentPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		contentPanel2.add(new JLabel(this.messages.getString("noteFrame.content") + " : "));
		contentPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(contentPanel2);

		this.contentArea = new JTextArea(12, 50);
		this.contentArea.setText(this.note.getLabel());
		FastScrollPane contentScrollPane = new FastScrollPane(this.contentArea);
		contentScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(contentScrollPane);

		contentPanel.add(Box.createVerticalStrut(15));
		
		JLabel warningLabel = new JLabel(this.messages.getString("noteFrame.default"));
		warningLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(warningLabel);

		
		JPanel checkPanel = new JPanel(new GridLayout(0, 3));
		checkPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Only the first three entries of NumberSequence.DOC_TYPES get a check box. A box starts
		// ticked when its upper-cased extension appears comma-wrapped in selectedCodes.
		for (int i = 0; i < 3; i++) {
			NumberSequence sequence = NumberSequence.forType(NumberSequence.DOC_TYPES[i]);
			JCheckBox checkBox = new JCheckBox(sequence.getName());
			if (this.selectedCodes.indexOf("," + sequence.getExt().toUpperCase() + ",") >= 0)
				checkBox.setSelected(true);
			// The listener is added after the initial setSelected, so seeding the box does not
			// rewrite selectedCodes.
			checkBox.addItemListener(new ItemToggleListener(this,checkBox,sequence));
			checkPanel.add(checkBox);
		}
		contentPanel.add(checkPanel);


		getContentPane().add(CustomerDao.wrapComponent(contentPanel), BorderLayout.CENTER);

		JButton saveButton = new JButton(this.messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		saveButton.addActionListener(this.saveListener);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

		cancelButton.addActionListener(this.cancelListener);
		JPanel buttonPanel = CustomerDao.createButtonPanel(saveButton, cancelButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();

		setResizable(false);
		Dimension screenSize = this.parentFrame.getToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - this.parentFrame.getWidth() / 2,
				screenSize.height / 2 - this.parentFrame.getHeight() / 2);
		setLocationRelativeTo(this.parentFrame);

		// Blocks here until save or cancel disposes the dialog.
		setVisible(true);
		return;
	}


	/**
	 * Content that is blank or only whitespace shows a warning and keeps the dialog open.
	 */
	final void save() {
		if (this.contentArea.getText().trim().length() == 0) {
			String[] warnings = {this.messages.getString("noteFrame.noteRequired")};
			AccountDao.showDialog(this.parentFrame, this.messages.getString("noteFrame.note"),this.messages.getString("noteFrame.note"), warnings, null);
			return;
		}
		try {
			try (Connection connection = AppHelpers.openDatabase()) {
				NoteDao ndao;
				String note=this.contentArea.getText().trim();
				ndao = new NoteDao();
				// An id of -1 marks a note that was never stored, so it is inserted; any other id
				// takes the update path.
				if (this.note.getId() == -1L) {
					boolean isnew = true;
					if (this.notes != null)
						for (Iterator iterator = this.notes.iterator(); iterator.hasNext();) {
							ReceiptSection other = (ReceiptSection)iterator.next();
							// The duplicate test uses the untrimmed text and exact case, so "Hi"
							// and "Hi " count as different labels.
							if (other.getLabel().equals(this.contentArea.getText()))
								isnew = false;
						}
					if (isnew) {
						ReceiptSection newNote = new ReceiptSection();
						// The new id comes from AppHelpers.fetchLongValue with "NOTE", fetched on
						// the same connection as the insert.
						newNote.setId(AppHelpers.fetchLongValue(connection, "NOTE"));
						newNote.setCode(this.nameField.getText());
						newNote.setLabel(this.contentArea.getText());
						newNote.setRefs(this.selectedCodes);
						// each selected document type is handled before the note is stored
						String[] types = newNote.getRefs().split(",");
						for (int t = 0; t < types.length; t++)
							if (types[t].length() > 0)
								ndao.removeDefaultReference(connection, types[t]);
						ndao.insert(connection, newNote);
						// Updates the shared list, so the caller sees the new note even before a
						// reload.
						this.notes.add(newNote);
					} else {
						String[] warnings = {this.messages.getString("ccFrame.duplicateRecord1")};
						AccountDao.showDialog(this.parentFrame, this.messages.getString("noteFrame.note"),this.messages.getString("noteFrame.note"), warnings, null);
					}
				} else {
					boolean isnew = true;
					if (this.notes != null)
						for (Iterator iterator = this.notes.iterator(); iterator.hasNext();) {
							ReceiptSection other = (ReceiptSection)iterator.next();
							// Comparing ids excludes the note's own stored label, so saving
							// unchanged text is not treated as a duplicate.
							if (other.getLabel().equals(this.contentArea.getText()) && other.getId() != this.owner.notes[0].getId())
								isnew = false;
						}
					if (isnew) {
						// Changes are written into owner.notes[0], which EditNoteListener passes
						// in as this note, so the list entry is updated in place.
						this.owner.notes[0].setLabel(this.contentArea.getText());
						this.owner.notes[0].setCode(this.nameField.getText());
						this.owner.notes[0].setRefs(this.selectedCodes);
						// each selected document type is handled before the note is stored
						String[] types = this.owner.notes[0].getRefs().split(",");
						for (int t = 0; t < types.length; t++)
							if (types[t].length() > 0)
								ndao.removeDefaultReference(connection, types[t]);
						ndao.update(connection, this.owner.notes[0]);
					} else {
						String[] warnings = {this.messages.getString("ccFrame.duplicateRecord2")};
						AccountDao.showDialog(this.parentFrame, this.messages.getString("noteFrame.note"),this.messages.getString("noteFrame.note"), warnings, null);
					}
				}
				// This line is also reached after either duplicate warning. In that case the
				// commit runs with nothing written, and the dialog closes just the same.
				connection.commit();
			} catch (SQLException | DatabaseException se) {
				// A database failure is shown and the dialog stays open with the note.
				AccountDao.showDialog(this.parentFrame, this.messages.getString("noteFrame.note"),this.messages.getString("noteFrame.note"), new String[] {se.getMessage()}, null);
				return;
			}
			// Any other exception leaves the dialog open.
			dispose();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
