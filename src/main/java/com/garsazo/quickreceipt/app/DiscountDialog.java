/*
 * Modal dialog that edits one discount or tax as either a percent or an amount. buildLayout groups
 * two radio buttons wired to ResetAmountListener and ClearAmountListener. It sets
 * AmountInputVerifier2 on the percent field and RateInputVerifier on the amount field, then shows
 * the dialog; because the dialog is modal, buildLayout returns only once it has closed. OK runs
 * through DiscountOkListener, which sets confirmed and disposes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Modal input of a discount or tax, either as a percent or as an amount. Callers read isConfirmed,
 * getPercent and getAmount after buildLayout returns; the mode not chosen is left at 0.
 */
final class DiscountDialog extends JDialog {
	private JFrame owner;
	private Localizer messages;
	/**
	 * Start values come from the constructor. Like confirmed and the two fields, they are
	 * package-visible, so the listeners and verifiers built with this dialog can reach them.
	 */
	double percent;
	double amount;
	/**
	 * DiscountOkListener sets this to true just before disposing.
	 */
	boolean confirmed = false;
	JTextField percentField = new JTextField(8);
	JTextField amountField = new JTextField(8);

	DiscountDialog(JFrame owner, Localizer messages, String title, double percent, double amount) {
		// The true flag makes the dialog modal, which is why setVisible in buildLayout blocks.
		super(owner, title, true);
		this.owner = owner;
		this.messages = messages;
		this.percent = percent;
		this.amount = amount;
	}

	public final void buildLayout() {
		JRadioButton percentRadio = new JRadioButton(messages.getString("taxRateFrame.percent"));
		JRadioButton amountRadio = new JRadioButton(messages.getString("dashboard.amount"));
		ButtonGroup group = new ButtonGroup();
		group.add(percentRadio);
		group.add(amountRadio);
		percentRadio.addActionListener(new ResetAmountListener(this));
		amountRadio.addActionListener(new ClearAmountListener(this));
		percentField.setInputVerifier(new AmountInputVerifier2(this));
		amountField.setInputVerifier(new RateInputVerifier(this));

		// A stored amount opens in amount mode; otherwise the percent is edited.
		if (amount != 0D && percent == 0D) {
			amountRadio.setSelected(true);
			amountField.setText(ReceiptUtils.formatCurrency(amount, false));
			percentField.setEnabled(false);
		} else {
			// Also reached when both values are 0 or both are set: percent 10 with amount 5 opens
			// in percent mode with the amount field disabled.
			percentRadio.setSelected(true);
			percentField.setText(ReceiptUtils.formatCurrency(percent, false));
			amountField.setEnabled(false);
		}

		JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		inputPanel.add(percentRadio);
		inputPanel.add(percentField);
		inputPanel.add(amountRadio);
		inputPanel.add(amountField);
		getContentPane().add(CustomerDao.wrapComponent(inputPanel), BorderLayout.CENTER);

		JButton okButton = new JButton(messages.getString("button.ok"), ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(new DiscountOkListener(this));
		JButton cancelButton = new JButton(messages.getString("button.cancel"), ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(new CloseReceiptListener(this));
		getContentPane().add(CustomerDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);

		// Enter presses OK, so the same verify checks run.
		getRootPane().setDefaultButton(okButton);
		// pack comes before setLocationRelativeTo, so the final size is known when centering on
		// owner.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final double getPercent() {
		return percent;
	}

	public final double getAmount() {
		return amount;
	}
}
