/*
 * Asks, in a modal dialog, what to do with a document that has been modified: reload it or save it
 * as a new file. The Reload and Save as new buttons reach reload and saveAsNew through their
 * listeners. Each of these calls the owning DocumentFrame and then disposes the dialog, while
 * Escape disposes it without doing either. The owner passed in must be a DocumentFrame, since both
 * actions cast it to one.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

/**
 * Modified Document Dialog
 */

public final class ModifiedDocumentDialog extends JDialog {

	private JFrame owner;
	private JButton reloadButton;
	private JButton saveAsButton;
	private Messages messages;
	private ActionListener reloadListener;
	private ActionListener saveAsListener;

	// =========================================================
	// Constructor.
	// =========================================================

	public ModifiedDocumentDialog(JFrame owner, Messages messages) {
		// Modal, so setVisible(true) in showDialog returns only once an action or Escape disposes
		// the dialog.
		super(owner, "", true);

		this.reloadListener = new ReloadActionListener(this);
		this.saveAsListener = new SaveAsNewActionListener(this);

		final JRootPane rootPane = this.getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape act whichever child has the focus, as
		// long as the focus is inside this dialog.
		final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		final ActionMap actionMap = rootPane.getActionMap();

		// The key string must match the one put in the input map above; otherwise Escape does
		// nothing.
		actionMap.put("escape", new EscapeDialogAction(this));

		this.owner = owner;
		this.messages = messages;
	}

	// =========================================================
	// Builds and shows the dialog.
	// =========================================================

	public final void showDialog() {
		// Build a panel with headers and footers.
		//
		this.setTitle(this.messages.getString("ccFrame.isModified"));

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));

		JLabel alertLabel = new JLabel(this.messages.getString("ccFrame.modified"));
		// The label sits alone in the page-axis panel, above the button row added to the south of
		// topPanel.
		alertLabel.setAlignmentX(2.0F);

		centerPanel.add(alertLabel);

		topPanel.add(centerPanel, BorderLayout.CENTER);

		// Build the buttons.
		//
		JPanel mPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		// Show the reload button.
		//
		reloadButton = new JButton(messages.getString("button.reload"));
		reloadButton.setIcon(IconLoader.loadIcon("images/refresh16.png"));
		reloadButton.addActionListener(reloadListener);

		mPanel.add(reloadButton);

		// Show the save as new button.
		//
		saveAsButton = new JButton(messages.getString("button.saveAsNew"));
		saveAsButton.setIcon(IconLoader.loadIcon("images/saveAs16.png"));
		saveAsButton.addActionListener(saveAsListener);

		mPanel.add(saveAsButton);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(mPanel);

		topPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Build the dialog Content.
		//
		this.getContentPane().add(topPanel, BorderLayout.CENTER);

		this.pack();
		this.setResizable(false);
		this.setLocation(
				this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		// Applied after setLocation, so centring over the owner decides where the dialog opens.
		this.setLocationRelativeTo(this.owner);

		this.setVisible(true);
	}

	// =========================================================
	// Reload the document into the viewer frame.
	// =========================================================

	final void reload() {
		((DocumentFrame) owner).reopen();
		// Disposed after reopen returns, which ends the modal wait in showDialog.
		this.dispose();
	}

	// =========================================================
	// Save the document as a new file.
	// =========================================================

	final void saveAsNew() {
		((DocumentFrame) owner).saveCopy();
		// The dialog is closed only after saveCopy returns.
		this.dispose();
	}

} // class ModifiedDocumentDialog
