/*
 * Modal dialog that asks for one status name and reports the outcome through isConfirmed and
 * getStatusText once buildAndShow returns. The constructor copies the starting name from a
 * LookupValue, a fresh one for the shorter constructor, and buildAndShow puts it in a text field.
 * Save goes through saveStatus, which refuses blank input and otherwise stores the trimmed text
 * and sets confirmed; Escape and Cancel dispose with confirmed false. The dialog itself never
 * writes to the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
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

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.UpperCaseDocument;
import com.garsazo.quickreceipt.support.WrapLayout;

final class StatusEditDialog extends JDialog {
	private JFrame parentFrame;
	private Localizer messages;
	/**
	 * Package-visible so the cancel handlers can clear it; callers read it only after the modal
	 * dialog closes.
	 */
	boolean confirmed;
	/**
	 * Starts as the status's current name and is replaced by the trimmed field text only on a
	 * valid save.
	 */
	private String statusText;
	private JTextField statusField;

	private ActionListener saveListener;
	private ActionListener cancelListener;

	public StatusEditDialog(StatusListDialog owner, JFrame parent, Localizer messages) {
		// A new, unsaved LookupValue supplies the starting name when adding a status.
		this(owner,parent, messages, new LookupValue());
	}
	StatusEditDialog(StatusListDialog owner, JFrame parent, Localizer messages, LookupValue status) {
		super(parent, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		saveListener = new StatusEditSaveListener(this);
		cancelListener = new StatusEditCancelListener(this);
		actionMap.put("escape", new StatusEditCancelKeyAction(this));

		confirmed = false;

		parentFrame = parent;
		this.messages = messages;
		statusText = status.getName();

	}

	public final void buildAndShow() {
		setTitle(messages.getString("statusFrame.status"));

		JPanel content = new JPanel(new WrapLayout());

		JLabel statusLabel = new JLabel(messages.getString("statusFrame.status") + " : ");
		content.add(statusLabel);
		statusField = new JTextField(20);
		// The custom document replaces the default one and is set before setText, so the starting
		// name also passes through it.
		statusField.setDocument(new UpperCaseDocument(20, true));
		statusField.setText(statusText);
		content.add(statusField);

		getContentPane().add(CustomerDao.wrapComponent(content),BorderLayout.CENTER);
		JButton saveButton = new JButton(messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton),
				BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);

		setLocationRelativeTo(parentFrame);
		// Blocks until saveStatus or a cancel handler disposes the dialog.
		setVisible(true);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	final void saveStatus() {
		// Whitespace-only input counts as blank; the dialog stays open so the user can correct it.
		if (statusField.getText().trim().length() == 0) {
			String[] str = { messages.getString("statusFrame.statusRequired") };
			AccountDao.showDialog(parentFrame, messages.getString("statusFrame.status"), messages.getString("statusFrame.status"), str, null);
			confirmed = false;
			return;
		}
		try {
			// Stored trimmed, e.g. "  PAID " becomes "PAID", the value callers compare when
			// checking for duplicates.
			statusText = statusField.getText().trim();
			confirmed = true;
			dispose();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public final String getStatusText() {
		return statusText;
	}

}
