/*
 * Modal form for entering a sale's name and default flag. It starts from a Sale, which is a new
 * one when none is given, and buildLayout shows the form and blocks until it closes. The save
 * listener calls saveSales, which validates the input and copies the field values into salesName
 * and isDefault. The caller then reads isSaved, getSalesName and isDefaultSelected; cancel and
 * Escape leave saved false and keep the values loaded from the Sale.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

final class SalesEditDialog extends JDialog {
	private JFrame owner;
	private Messages messages;
	/**
	 * Package-visible so the cancel listener and the Escape action can reset it; it becomes true
	 * only when saveSales accepts a non-blank name.
	 */
	boolean saved;
	private String salesName;
	private JTextField nameField;
	private JCheckBox defaultBox;
	private boolean isDefault;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	/**
	 * Add mode: delegates with a fresh Sale, so the form opens with whatever name and default flag
	 * a new Sale reports.
	 */
	public SalesEditDialog(SalesListDialog salesListDialog, JFrame jFrame,
			Messages messages) {
		this(salesListDialog, jFrame, messages, new Sale());
	}

	/**
	 * Edit mode: copies the name and default flag from sale into fields so buildLayout can prefill
	 * the form; the dialog keeps no reference to sale itself.
	 */
	SalesEditDialog(SalesListDialog salesListDialog, JFrame jFrame,
			Messages messages, Sale sale) {
		super(jFrame, "", true);
		this.saveListener = new SalesSaveListener(this);
		this.cancelListener = new SalesCancelListener(this);

		// Escape key closes the dialog
		JRootPane rootPane = getRootPane();

		InputMap inputMap = rootPane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new SalesEditEscapeAction(this));
		this.saved = false;
		this.owner = jFrame;
		this.messages = messages;
		this.salesName = sale.getName();
		this.isDefault = sale.isDefault();
	}

	public final void buildLayout() {
		this.setTitle(this.messages.getString("salesFrame.salesList"));
		JPanel dataPanel = new JPanel(new FormLayout());
		dataPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dataPanel.add(new JLabel(this.messages.getString("salesFrame.sales") + " : "));
		this.nameField = new JTextField(20);
		this.nameField.setText(this.salesName);
		dataPanel.add(this.nameField);
		dataPanel.add(new JLabel(""));
		this.defaultBox = new JCheckBox(this.messages.getString("ccFrame.default"));
		if (this.isDefault) {
			this.defaultBox.setSelected(true);
		}
		dataPanel.add(this.defaultBox);
		this.getContentPane().add(dataPanel, BorderLayout.CENTER);

		Container container = this.getContentPane();
		JPanel southPanel = new JPanel();
		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton btnOk = new JButton(this.messages.getString("button.save"));
		btnOk.setIcon(IconLoader.loadIcon("images/ok16.png"));
		btnOk.addActionListener(this.saveListener);
		centerPanel.add(btnOk);
		JButton btnCancel = new JButton(this.messages.getString("button.cancel"));
		btnCancel.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		btnCancel.addActionListener(this.cancelListener);
		centerPanel.add(btnCancel);
		southPanel.add(centerPanel);
		container.add(southPanel, BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		// The final position comes from setLocationRelativeTo on the next statement, which centres
		// the form over owner.
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2
				- owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height
				/ 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);
		this.setVisible(true);
	}

	public final boolean isSaved() {
		return this.saved;
	}

	/**
	 * Rejects a name that is blank after trimming by showing a salesRequired message and keeping
	 * the dialog open with saved false. Otherwise it stores the trimmed name and the check box
	 * state, sets saved and closes the dialog, e.g. "  Counter " is stored as "Counter".
	 */
	final void saveSales() {
		if (this.nameField.getText().trim().length() == 0) {
			String[] errorMessages = new String[1];
			errorMessages[0] = this.messages.getString("salesFrame.salesRequired");
			MessageDialog messageDialog = new MessageDialog(this.owner,
					this.messages, this.messages.getString("salesFrame.sales"),
					this.messages.getString("salesFrame.sales"), errorMessages, null,
					IconLoader.loadIcon("images/info32.png"));
			messageDialog.setVisible(true);
			this.saved = false;
			return;
		}
		try {
			this.salesName = this.nameField.getText().trim();
			this.isDefault = this.defaultBox.isSelected();
			// saved is set before dispose, so the result is complete by the time the dialog
			// closes.
			this.saved = true;
			
			this.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final String getSalesName() {
		return this.salesName;
	}

	public final boolean isDefaultSelected() {
		return this.isDefault;
	}
}
