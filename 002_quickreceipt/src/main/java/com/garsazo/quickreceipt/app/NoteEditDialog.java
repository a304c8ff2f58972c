/*
 * Edits one note in a modal dialog with a name field, a text area and three checkboxes that tag
 * the note with default document types. Checkbox listeners rewrite the shared tags string, and the
 * Save button calls save(), which rejects empty text, checks the note list for a duplicate text,
 * then inserts or updates the note through NoteDao and commits. Construct it, then call buildForm,
 * which blocks until Save, Cancel or ESC disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.report.Note;

/**
 * For creating and editing notes.
 *
 */
@SuppressWarnings({ "rawtypes", "unused" })
final class NoteEditDialog extends JDialog {

	/** Frame invoking this dialog. */
	private JFrame mb_owner;

	/** Resource strings. */
	private Messages mb_messages;

	/** Place where note text is input. */
	private JTextArea mb_entry;

	/** Place where note name is input. */
	private JTextField mb_name;

	/** Note being viewed or edited. */
	private Note mb_note;

	// Comma-wrapped upper-case extensions, such as ',ABC,DEF,'; TagCheckBoxListener edits this
	// field in place, which is why it is package-private.
	String tags = "";

	// Notes used for the duplicate-text check; a newly inserted note is appended here. The
	// caller's list object is kept, not copied.
	private ArrayList notes;

	private ActionListener saveListener = new SaveNoteListener(this);

	private ActionListener cancelListener = new CancelNoteListener(this);

	// Its notes[0] is the note changed when an existing note is edited.
	private NoteDialog parent;

	/**
	 * Construct this dialog.
	 *
	 * @param pf
	 *            Frame invoking this dialog.
	 * @param rds
	 *            Resource messages.
	 */
	public NoteEditDialog(NoteDialog parent, final JFrame pf, final Messages rds, final Note note) {
		// With an empty list the duplicate check never matches.
		this(parent, pf, rds, note, new ArrayList());
	}

	NoteEditDialog(NoteDialog parent, final JFrame pf, final Messages rds, final Note note, ArrayList notes) {

		super(pf, "", true);

		this.parent = parent;

		InputMap im = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		im.put(stroke, "escape");

		ActionMap actionMap = this.getRootPane().getActionMap();
		EscapeEditAction escAction = new EscapeEditAction(this);

		actionMap.put("escape", escAction);

		mb_owner = pf;
		mb_messages = rds;
		mb_note = note;
		// Tags are taken from the note once; later checkbox changes alter only this field until
		// save writes it to the note.
		this.tags = this.mb_note.getTags();

		this.notes = notes;
	}

	/**
	 * Create and complete this dialog.
	 */
	public final void buildForm() {

		setTitle(mb_messages.getString("noteFrame.note"));
		JPanel masterPanel = new JPanel();
		masterPanel.setLayout(new BoxLayout(masterPanel, BoxLayout.PAGE_AXIS));

		masterPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.mb_name = new JTextField(15);
		this.mb_name.setText(mb_note.getName());

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		namePanel.add(new JLabel(mb_messages.getString("noteFrame.name") + " : "));
		namePanel.add(mb_name);
		namePanel.setAlignmentX(0.0f);
		masterPanel.add(namePanel);

		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		contentPanel.add(new JLabel(mb_messages.getString("noteFrame.content") + " : "));
		contentPanel.setAlignmentX(0.0f);
		masterPanel.add(contentPanel);

		mb_entry = new JTextArea(10, 40);
		mb_entry.setText(mb_note.getText());
		ScrollPanel scroller = new ScrollPanel(mb_entry);
		scroller.setAlignmentX(0.0f);
		masterPanel.add(scroller);
		masterPanel.add(Box.createVerticalStrut(15));

		JLabel defValLabel = new JLabel(mb_messages.getString("noteFrame.default"));
		defValLabel.setAlignmentX(0.0f);
		masterPanel.add(defValLabel);

		JPanel defPanel = new JPanel(new GridLayout(0, 3));
		defPanel.setAlignmentX(0.0f);

		// One checkbox for each of the first three DocumentSequence.DEFAULT_TYPES; it starts
		// checked when tags contain the upper-cased extension between commas, as ',ABC,' inside
		// ',ABC,DEF,'.
		for (int i = 0; i < 3; i++) {
			DocumentSequence ds = DocumentSequence.lookup(DocumentSequence.DEFAULT_TYPES[i]);
			JCheckBox box = new JCheckBox(ds.getRename());
			if (tags.indexOf("," + ds.getExt().toUpperCase() + ",") >= 0) {
				box.setSelected(true);
			}
			// From here on the listener keeps tags in step with the box.
			box.addItemListener(new TagCheckBoxListener(this, box, ds));
			defPanel.add(box);
		}

		masterPanel.add(defPanel);

		getContentPane().add(masterPanel, BorderLayout.CENTER);

		/* Add buttons. */
		JPanel buttonPanel = new JPanel();
		JPanel innerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton button;

		button = new JButton(mb_messages.getString("button.save"));
		button.setIcon(IconLoader.loadIcon("images/ok16.png"));
		button.addActionListener(saveListener);
		innerPanel.add(button);

		button = new JButton(mb_messages.getString("button.cancel"));
		button.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		button.addActionListener(cancelListener);
		innerPanel.add(button);

		buttonPanel.add(innerPanel);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(mb_owner.getToolkit().getScreenSize().width / 2 - mb_owner.getWidth() / 2,
				mb_owner.getToolkit().getScreenSize().height / 2 - mb_owner.getHeight() / 2);
		setLocationRelativeTo(mb_owner);
		setVisible(true);
	}

	/** Editing completed, update note. */
	final void save() {

		// Text that is empty after trimming shows a message and returns with the dialog still
		// open.
		if (mb_entry.getText().trim().length() == 0) {
			String footer = mb_messages.getString("noteFrame.note");
			String header = mb_messages.getString("noteFrame.note");
			String[] narrative = { mb_messages.getString("noteFrame.noteRequired") };
			MessageDialog helpDialog = new MessageDialog(mb_owner, mb_messages, footer, header, narrative, null, IconLoader.loadIcon("images/info32.png"));
			helpDialog.setVisible(true);
			return;
		}

		try {

			String noteText = mb_entry.getText().trim();
			Connection conn = null;

			try {

				conn = AppUtil.openDatabase();

				// An id of -1 is taken as a note not yet stored and is inserted; any other id
				// updates parent.notes[0].
				if (mb_note.getId() == -1) {

					boolean isNewName = true;

					if (notes != null) {
						Iterator list = notes.iterator();
						while (list.hasNext()) {
							Note item = (Note) list.next();
							// Duplicates are judged by text, not name, and by the untrimmed entry,
							// so 'abc ' and 'abc' count as different.
							if (item.getText().equals(mb_entry.getText())) {
								isNewName = false;
							}
						}
					}

					if (isNewName) {

						Note newNote = new Note();
						// The new id comes from AppUtil.queryCounter under the key NOTE.
						newNote.setId(AppUtil.queryCounter(conn, "NOTE"));
						newNote.setName(mb_name.getText());
						newNote.setText(mb_entry.getText());
						newNote.setTags(this.tags);

						// every tag of the note is handed to the DAO before the note is stored
						NoteDao dao = new NoteDao();
						// String.split drops trailing empty strings but keeps a leading one:
						// ',ABC,DEF,' gives '', 'ABC' and 'DEF', and the length test skips the ''.
						String[] tagList = newNote.getTags().split(",");
						for (int i = 0; i < tagList.length; i++) {
							if (tagList[i].length() > 0) {
								dao.clearTag(conn, tagList[i]);
							}
						}
						dao.insert(conn, newNote);
						// Keeps the in-memory list in step with the insert.
						notes.add(newNote);

					} else {

						// After this message control still reaches the commit and dispose below,
						// so the dialog closes.
						String footer = mb_messages.getString("noteFrame.note");
						String header = mb_messages.getString("noteFrame.note");
						String[] narrative = { mb_messages.getString("ccFrame.duplicateRecord1") };
						MessageDialog helpDialog = new MessageDialog(mb_owner, mb_messages, footer, header, narrative, null, IconLoader.loadIcon("images/info32.png"));
						helpDialog.setVisible(true);

					}

				} else {

					boolean isNewName = true;

					if (notes != null) {
						Iterator list = notes.iterator();
						while (list.hasNext()) {
							Note item = (Note) list.next();
							// A note with the same id as the edited one is skipped, so saving
							// unchanged text does not match itself.
							if (item.getText().equals(mb_entry.getText()) && item.getId() != parent.notes[0].getId()) {
								isNewName = false;
							}
						}
					}

					if (isNewName) {

						// When opened by EditNoteListener, parent.notes[0] is the same object as
						// mb_note, so these setters change mb_note too.
						parent.notes[0].setText(mb_entry.getText());
						parent.notes[0].setName(mb_name.getText());
						parent.notes[0].setTags(tags);

						Note edited = parent.notes[0];
						// every tag of the note is handed to the DAO before the note is stored
						NoteDao dao = new NoteDao();
						String[] tagList = edited.getTags().split(",");
						for (int i = 0; i < tagList.length; i++) {
							if (tagList[i].length() > 0) {
								dao.clearTag(conn, tagList[i]);
							}
						}
						dao.update(conn, edited);

					} else {

						String footer = mb_messages.getString("noteFrame.note");
						String header = mb_messages.getString("noteFrame.note");
						String[] narrative = { mb_messages.getString("ccFrame.duplicateRecord2") };
						MessageDialog helpDialog = new MessageDialog(mb_owner, mb_messages, footer, header, narrative, null, IconLoader.loadIcon("images/info32.png"));
						helpDialog.setVisible(true);

					}

				}

				// One commit covers the clearTag calls and the insert or update.
				conn.commit();
				conn.close();

			} catch (SQLException se) {
				showSaveError(se);
				return;
			} catch (AppException ae) {
				showSaveError(ae);
				return;
			} finally {
				if (conn != null) {
					// An SQLException from this close goes to the outer catch, which only prints
					// it, and dispose is then skipped.
					conn.close();
				}
			}

			// A caught SQLException or AppException shows a message and keeps the dialog open.
			dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows a save failure to the user. */
	private void showSaveError(Exception e) {
		// Footer and header use the same title key; the message body is the exception's toString.
		String footer = mb_messages.getString("noteFrame.note");
		String header = mb_messages.getString("noteFrame.note");
		String[] narrative = { e.toString() };
		MessageDialog helpDialog = new MessageDialog(mb_owner, mb_messages, footer, header, narrative, null, IconLoader.loadIcon("images/info32.png"));
		helpDialog.setVisible(true);
	}

}
