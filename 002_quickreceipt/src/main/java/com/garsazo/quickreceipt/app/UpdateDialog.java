/*
 * Modal dialog offering an update from the current to the latest version. The constructor only
 * binds Escape, stores the inputs and creates the three listeners. initComponents then builds the
 * panels and calls setVisible, which blocks because the dialog is modal. The button listeners and
 * EscapeAction2 write the package-private confirmed flag and dispose the dialog, and the caller
 * reads the outcome through isConfirmed once initComponents returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final
class UpdateDialog
extends JDialog {
								
	/**
	 * Create dialog for offering an update to the latest version.
	 */
	public UpdateDialog(
		final JFrame	owner,
		final Messages	msgs,
		final String	current,
		final String	latest) {

		super(owner, "", true);
		// Provide default handling for the ESC key, it will be treated as cancel operation.
		final JRootPane rootPane = this.getRootPane();
		// Bound in the root pane's ancestor-of-focus map, so Escape works whichever child has
		// focus.
		final InputMap	im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put(
			"escape",
			new EscapeAction2(this));

		// Other fields
		this.confirmed = false;

		this.owner = owner;
		this.messages = msgs;
		this.currentVersion = current;
		this.latestVersion  = latest;

		// Listeners are made once here and reused by initComponents and createButtonPanel.
		this.updateListener = new UpdateButtonListener(this);
		this.cancelListener = new CancelButtonListener(this);
		this.historyListener = new ViewChangesListener(this);
	}

	// Initialize the dialog UI components.
	public final void initComponents() {
		// The title and labels come from Messages, so messages must already be set, which the
		// constructor does.
		this.setTitle(this.messages.getMessage("updateFrame.update"));
		final JPanel mesgPanel = new JPanel();
		mesgPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		mesgPanel.setLayout(new BoxLayout(mesgPanel, BoxLayout.PAGE_AXIS));
		final String textKey = "textMesg.update";
		JPanel panel = AppUtil.createMessagePanel(textKey, (String[]) null);
		mesgPanel.add(panel);

		panel = new JPanel(new FormLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel label = new JLabel(this.messages.getMessage("updateFrame.currentVersion") + " : ");
		panel.add(label);
		// Read-only fields, 20 columns wide, show the version strings as given.
		JTextField tf = new JTextField(20);
		tf.setEditable(false);
		tf.setText(this.currentVersion);
		panel.add(tf);

		label = new JLabel(this.messages.getMessage("updateFrame.latestVersion") + " : ");
		panel.add(label);
		// The latest-version field shares a left-aligned row with the change-history button, 10
		// pixels apart.
		final JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));		
		tf = new JTextField(20);
		tf.setEditable(false);
		tf.setText(this.latestVersion);
		flowPanel.add(tf);

		flowPanel.add(Box.createHorizontalStrut(10));
		final JButton historyBtn = new JButton(this.messages.getMessage("ccFrame.viewLatestChanges"));
		historyBtn.setIcon(IconLoader.loadIcon("images/search16.png"));
		historyBtn.addActionListener(this.historyListener);
		flowPanel.add(historyBtn);
		panel.add(flowPanel);
		mesgPanel.add(panel);
		this.getContentPane().add(mesgPanel, BorderLayout.CENTER);

		this.getContentPane().add(
			UpdateDialog.createButtonPanel(
				this, this.messages, this.updateListener, this.cancelListener),
			BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation(((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2)),
						 ((owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2)));
		this.setLocationRelativeTo(owner);

		// The dialog is modal, so this returns only after it is closed, for example by Update,
		// Cancel or Escape.
		this.setVisible(true);
	}

	// Create the panel holding the update and cancel buttons.
	private static JPanel createButtonPanel(
		@SuppressWarnings("unused") final UpdateDialog dialog,
		final Messages			msgs,
		final ActionListener	updateListener,
		final ActionListener	cancelListener) {
		// Update and Cancel sit in a one-row, two-column grid so both get the same width with
		// 5-pixel gaps; the grid is wrapped in a default FlowLayout panel so it keeps its
		// preferred size.
		final JPanel buttonPanel = new JPanel();
		final JPanel gridPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		final JButton updateBtn = new JButton(msgs.getMessage("button.update"));
		updateBtn.setIcon(IconLoader.loadIcon("images/ok16.png"));
		updateBtn.addActionListener(updateListener);
		gridPanel.add(updateBtn);

		final JButton cancelBtn = new JButton(msgs.getMessage("button.cancel"));
		cancelBtn.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		cancelBtn.addActionListener(cancelListener);
		gridPanel.add(cancelBtn);

		buttonPanel.add(gridPanel);
		return buttonPanel;
	}

	/**
	 * Return boolean for whether the dialog is confirmed.
	 * @return boolean
	 */
	public final boolean isConfirmed() {
		// False until Update is pressed; Cancel, Escape and the change-history button all set it
		// false.
		return this.confirmed;
	}
	
	private JFrame	owner;
	/**
	 * Package-private so ViewChangesListener can read the language.
	 */
	Messages	messages;
	private String currentVersion;
	private String latestVersion;
	boolean confirmed;
	private ActionListener updateListener;
	private ActionListener cancelListener;
	private ActionListener historyListener;		
}
