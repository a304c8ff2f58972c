/*
 * Modal dialog that collects a restore source file and a keep-existing-folder choice. The
 * constructor wires Escape and the two button listeners, and buildLayout must then be called to
 * create the components; because the dialog is modal, that call blocks until the dialog closes.
 * The restore button's listener runs validateSelection and then a confirmation prompt, while the
 * cancel listener and the Escape action clear confirmed. Afterwards the caller reads isConfirmed,
 * getSelectedPath and isKeepExistingFolder.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

/**
 * Database restore dialog.
 */
public final class RestoreDialog extends JDialog {

	JFrame owner;
	/**
	 * Set true only by validateSelection after both checks pass; cancel, Escape and a declined
	 * confirmation reset it to false.
	 */
	boolean confirmed;
	/**
	 * Trimmed path copied when validation succeeds; it stays null until then.
	 */
	private String selectedPath;
	/**
	 * Not editable, so the user fills it only through the browse button.
	 */
	JTextField pathField;
	private JButton restoreButton;
	private JButton cancelButton;
	Messages messages;

	private ActionListener restoreListener;
	private ActionListener cancelListener;
	JCheckBox keepFolderBox;

	public RestoreDialog(JFrame window, Messages dialog) {
		super(window, "", true);
		// Escape key closes the dialog
		 JRootPane rootPane = getRootPane();

		    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child has focus; the
		    // key reaches RestoreEscapeAction through the "escape" action name.
		    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "escape");

		    ActionMap actionMap = rootPane.getActionMap();

		    actionMap.put("escape", new RestoreEscapeAction(this));
        // The listeners are created here but attached to the buttons only in buildLayout.
        restoreListener = new RestoreConfirmListener(this);                
        cancelListener = new RestoreCancelListener(this);
		this.owner = window;
		this.messages = dialog;
	}

	public final void buildLayout() {		
		this.setTitle(this.messages.getString("ccFrame.restore"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		String key = "textMesg.restore";
		panel.add(AppUtil.createMessagePanel(key, null));

		JPanel dataPanel = new JPanel(new FormLayout());
		dataPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		dataPanel.add(new JLabel(this.messages.getString("ccFrame.restoreFrom") + " : "));
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.pathField = new JTextField(20);
		this.pathField.setEditable(false);
		panel3.add(this.pathField);
		JButton button = new JButton(IconLoader.loadIcon("images/folder16.png"));
		button.setToolTipText(this.messages.getString("tip.clickToOpen"));
		button.setText(this.messages.getString("button.browse"));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 5, 0, 5));
		button.setBorderPainted(true);
		button.addActionListener(new RestoreBrowseListener(this));
		panel3.add(button);

		dataPanel.add(panel3);
		
		dataPanel.add(new JLabel());

		this.keepFolderBox = new JCheckBox(this.messages.getString("backupFrame.keepExistingFolder"));
		this.keepFolderBox.addItemListener(new KeepFolderItemListener(this));
		dataPanel.add(this.keepFolderBox);
		
		dataPanel.add(new JLabel());
		dataPanel.add(new JLabel());

		panel.add(dataPanel);
		getContentPane().add(panel, BorderLayout.CENTER);
		Container container = getContentPane();
		JPanel southPanel = new JPanel();
		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		this.restoreButton = new JButton(this.messages.getString("button.restore"));
		this.restoreButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		this.restoreButton.addActionListener(this.restoreListener);
		centerPanel.add(this.restoreButton);
		this.cancelButton = new JButton(this.messages.getString("button.cancel"));
		this.cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		this.cancelButton.addActionListener(this.cancelListener);
		centerPanel.add(this.cancelButton);
		southPanel.add(centerPanel);
		container.add(southPanel, BorderLayout.SOUTH);

		pack();

		this.setResizable(false);
		// The final position comes from setLocationRelativeTo on the next statement, which centres
		// the dialog over owner.
		this.setLocation(owner.getToolkit().getScreenSize().width / 2
				- owner.getWidth() / 2, owner.getToolkit().getScreenSize().height
				/ 2 - owner.getHeight() / 2);

		this.setLocationRelativeTo(owner);
		// Because the dialog is modal, this call returns only after the dialog is hidden or
		// disposed.
		this.setVisible(true);
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}

	/**
	 * Checks pathField in two steps: text that is blank after trimming shows the fileRequired
	 * message, and a path with no existing file shows fileExists. Each failure leaves confirmed
	 * false and returns, keeping any earlier selectedPath. Only when both checks pass is confirmed
	 * set and the trimmed path saved.
	 */
	final void validateSelection() {
		String[] errors;
		MessageDialog dialog;
		if (this.pathField.getText().trim().length() == 0) {
			errors = new String[1];
			errors[0] = this.messages.getString("fileFrame.fileRequired");
			dialog = new MessageDialog(owner, messages, messages.getString("fileFrame.file"), messages.getString("fileFrame.file"),
					errors, null, IconLoader.loadIcon("images/info32.png"));
			dialog.setVisible(true);
			this.confirmed = false;
			return;
		}
		if (!new File(this.pathField.getText().trim()).exists()) {
			errors = new String[1];
			errors[0] = this.messages.getString("fileFrame.fileExists");
			dialog = new MessageDialog(owner, messages, messages.getString("fileFrame.file"), messages.getString("fileFrame.file"),
					errors, null, IconLoader.loadIcon("images/info32.png"));
			dialog.setVisible(true);
			this.confirmed = false;
			return;
		}
		this.confirmed = true;
		this.selectedPath = this.pathField.getText().trim();
	}

	public final String getSelectedPath() {
		return this.selectedPath;
	}

	/**
	 * Reads the check box directly, so it works only after buildLayout has created keepFolderBox.
	 */
	public final boolean isKeepExistingFolder(){
		return this.keepFolderBox.isSelected();
	}
}
