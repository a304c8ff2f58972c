/*
 * Modal dialog that asks for a number in one text field, prefilled with the given value. The
 * caller builds the dialog, calls showDialog, which blocks until the dialog closes, and then reads
 * isConfirmed and getNumber. Only OK with non-blank text sets confirmed. Cancel and Escape clear
 * it, and any other way of closing leaves it false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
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

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.CustomerDao;

public final class NumberInputDialog extends JDialog {
	private JFrame parentFrame;

	private Localizer messages;

	private JTextField numberField;

	/**
	 * Package-visible so the OK and Cancel handlers can set it directly.
	 */
	boolean confirmed;

	private String initialValue;

	private ActionListener okListener = new OkNumberListener(this);

	private ActionListener cancelListener = new CancelNumberListener(this);

	public NumberInputDialog(JFrame parentFrame, Localizer messages, String initialValue) {
		// The dialog is modal, so setVisible(true) in showDialog waits until the dialog closes.
		super(parentFrame, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Escape from any focused component runs CancelNumberAction.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CancelNumberAction(this));

		this.confirmed = false;
		this.parentFrame = parentFrame;
		this.messages = messages;
		this.initialValue = initialValue;
	}

	public final void showDialog() {
		setTitle(this.messages.getString("documentFrame.number"));
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
		labelPanel.add(new JLabel(this.messages.getString("documentFrame.inputNumber1")));
		labelPanel.add(new JLabel(this.messages.getString("documentFrame.inputNumber2")));


		JPanel numberPanel = new JPanel();
		this.numberField = new JTextField(30);
		// A null initialValue leaves the field empty.
		this.numberField.setText(this.initialValue);
		numberPanel.add(this.numberField);
		labelPanel.add(numberPanel);

		getContentPane().add(CustomerDao.wrapComponent(labelPanel), BorderLayout.CENTER);

		JButton okButton = new JButton(this.messages.getString("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		okButton.addActionListener(this.okListener);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

		cancelButton.addActionListener(this.cancelListener);
		JPanel buttonPanel = CustomerDao.createButtonPanel(okButton, cancelButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();

		setResizable(false);
		Dimension screenSize = this.parentFrame.getToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - this.parentFrame.getWidth() / 2,
				screenSize.height / 2 - this.parentFrame.getHeight() / 2);
		setLocationRelativeTo(this.parentFrame);

		// Returns only once the dialog has been closed.
		setVisible(true);
		return;
	}

	public final boolean isConfirmed() {return this.confirmed;}

	/**
	 * Input that is blank or only whitespace shows a warning and keeps the dialog open with
	 * confirmed unchanged. Otherwise confirmed is set before dispose, so it is already true when
	 * showDialog returns.
	 */
	final void validateAndConfirm() {
		if (this.numberField.getText().trim().length() == 0) {
			String[] warnings = {this.messages.getString("documentFrame.numberRequire")};
			AccountDao.showDialog(this.parentFrame, this.messages.getString("documentFrame.number"),this.messages.getString("documentFrame.number"), warnings, null);
		} else
			try {
				this.confirmed = true;
				dispose();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
	}

	/**
	 * Returns the raw, untrimmed text, so "  42 " comes back with its spaces. Read it after
	 * showDialog has returned.
	 */
	public final String getNumber() {return this.numberField.getText();}
}
