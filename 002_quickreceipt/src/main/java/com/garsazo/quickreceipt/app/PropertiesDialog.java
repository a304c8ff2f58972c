/*
 * Modal, read-only dialog that lists facts about one file: its type label, name and folder, plus
 * size in bytes and last-modified time for non-empty files. The type label is the uppercased
 * extension, unless a DocumentSequence entry with the same extension supplies a rename. The dialog
 * keeps no state beyond the file. It is closed by the close button or the escape key, and both
 * just dispose it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class PropertiesDialog extends JDialog {

	private JFrame owner;
	
	private Messages messages;

	private ActionListener closeListener = new PropertiesCloseListener(this);
	
	private File file;

	public PropertiesDialog(JFrame parent, Messages messages, File file) {
		super(parent, "", true);

		// Escape key
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new PropertiesEscapeAction(this));

		this.owner = parent;
		this.messages = messages;
		this.file = file;
	}

	/**
	 * Build UI
	 */
	public final void buildUi() {
		setTitle(messages.translate("propertiesFrame.properties"));

		/*
		 * Properties Container
		 */
		JPanel containerContact = new JPanel(new FormLayout());
		containerContact.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Default label, e.g. a file named receipt.pdf gives PDF; it is replaced below when a
		// document sequence claims this extension.
		String fileExtension = ReceiptUtils.getFileExtension(file).toUpperCase();
		ArrayList<DocumentSequence> documentSequenceTypes = DocumentSequence.listAll();
		for (DocumentSequence documentSequence : documentSequenceTypes) {
			// The match ignores case, and break keeps the first matching entry in listAll's order.
			if (documentSequence.getExt().equalsIgnoreCase(ReceiptUtils.getFileExtension(file))){
				fileExtension = documentSequence.getRename();
				break;
			}
		}

		containerContact.add(new JLabel(messages.translate("propertiesFrame.type") + " : "));
		containerContact.add(new JLabel(fileExtension));

		containerContact.add(new JLabel(messages.translate("propertiesFrame.rawFilename") + " : "));
		containerContact.add(new JLabel(file.getName()));

		containerContact.add(new JLabel(messages.translate("propertiesFrame.location") + " : "));
		containerContact.add(new JLabel(file.getParent()));

		// File.length returns 0 both for empty and for missing files, so the size and date rows
		// are left out in either case.
		if (file.length() > 0) {
			containerContact.add(new JLabel(messages.translate("propertiesFrame.size") + " : "));
			containerContact.add(new JLabel(file.length() + " " + messages.translate("propertiesFrame.bytes")));

			containerContact.add(new JLabel(messages.translate("propertiesFrame.lastModified") + " : "));
			// Timestamp.toString always ends with a dot and fractional seconds, so cutting at the
			// first dot leaves the date and time to whole seconds.
			containerContact.add(new JLabel(new Timestamp(file.lastModified()).toString().substring(0, new Timestamp(file.lastModified()).toString().indexOf("."))));
		}

		this.getContentPane().add(containerContact, BorderLayout.CENTER);

        /*
		 * Container South
         */
		Container containerSouth = this.getContentPane();

		// Container
		JPanel container = new JPanel();
		// Form
		JPanel form = new JPanel(new GridLayout(1, 2, 5, 5));

		//---- Close Button ----
		JButton saveButton = new JButton(messages.translate("button.close"));
		saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(closeListener);
		form.add(saveButton);

		container.add(form);
		containerSouth.add(container, BorderLayout.SOUTH);

        pack();
        this.setResizable(false);
		// The next call replaces this position, centring the dialog over its owner.
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		
		// Modal: blocks until the close button or escape disposes the dialog.
		this.setVisible(true);
	}
	
}
