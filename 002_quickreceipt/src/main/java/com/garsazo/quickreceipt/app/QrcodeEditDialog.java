/*
 * Modal editor for one QR code's text and its use-as-default flag. The constructor copies both
 * values out of a QrCode, and buildUi shows them in a text area and a check box, then blocks until
 * the dialog is disposed. save copies the trimmed text and the flag back into fields. The caller
 * reads isSaved, getContent and isUseAsDefault after buildUi returns; the save, cancel and escape
 * handlers share the package-private saved flag with this class.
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
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

final class QrcodeEditDialog extends JDialog {

	private JFrame owner;
	
	private Messages messages;
	/**
	 * Holds the content shown on open and, after a successful save, the trimmed text; the caller
	 * reads it through getContent.
	 */
	private String text;
	private JTextArea textArea;
	private JCheckBox defaultCheckBox;
	private boolean useAsDefault;
	
	private ActionListener saveListener = new QrcodeEditSaveListener(this);
	private ActionListener cancelListener = new QrcodeEditCancelListener(this);
	/**
	 * Cleared by the constructor, cancel and escape; set by save once the text passes the blank
	 * check.
	 */
	boolean saved;

	/**
	 * Build UI
	 */
	public final void buildUi() {
		setTitle(messages.translate("qrcodeFrame.qrcodeList"));

		/*
		 * Form Container
		 */
		JPanel containerForm = new JPanel(new FormLayout());
		containerForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		containerForm.add(new JLabel(messages.translate("qrcodeFrame.content") + " : "));
		textArea = new JTextArea(6, 40);
		textArea.setText(text);
		containerForm.add(textArea);

		containerForm.add(new JLabel(""));
		defaultCheckBox = new JCheckBox(messages.translate("ccFrame.default"));
		if (useAsDefault) {
			defaultCheckBox.setSelected(true);
		}
		containerForm.add(defaultCheckBox);

		this.getContentPane().add(containerForm, BorderLayout.CENTER);

        /*
		 * Container South
         */
		Container containerSouth = this.getContentPane();

		// Container
		JPanel container = new JPanel();
		// Form
		JPanel form = new JPanel(new GridLayout(1, 2, 5, 5));

		//---- Save Button ----
		JButton saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		form.add(saveButton);

		//---- Cancel Button ----
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		form.add(cancelButton);

		container.add(form);
		containerSouth.add(container, BorderLayout.SOUTH);

        pack();
        this.setResizable(false);
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		
		// Blocks until save, cancel or escape disposes the dialog.
		this.setVisible(true);
	}
	
	public final boolean isSaved() {
		return saved;
	}

	/**
	 * Blank or whitespace-only text shows an info message and leaves the editor open. Otherwise
	 * the fields are updated, saved is set and the dialog closes.
	 */
	final void save() {
		if (textArea.getText().trim().length() == 0) {
			String mesg[] = {messages.translate("qrcodeFrame.required")};
			MessageDialog messageDialog = new MessageDialog(owner, messages,
					messages.translate("qrcodeFrame.qrcode"),
					messages.translate("qrcodeFrame.qrcode"), mesg, null, IconLoader.loadIcon("images/info32.png"));
			messageDialog.setVisible(true);
			saved = false;
			return;
		}

		try {
			// Trimmed, so the text " abc " is stored as "abc".
			text = textArea.getText().trim();
			useAsDefault = defaultCheckBox.isSelected();
			saved = true;
			dispose();
		}
		catch (Exception fx) {
			fx.printStackTrace();
		}
	}

	public final String getContent() {
		return text;
	}

	public final boolean isUseAsDefault() {
		return useAsDefault;
	}
	
	/**
	 * Opens the editor on a fresh QrCode, so its initial text and flag come from that object.
	 */
	public QrcodeEditDialog(QrcodeListDialog parent, JFrame owner, Messages messages) {
		this(parent, owner, messages, new QrCode());
	}

	QrcodeEditDialog(QrcodeListDialog parent, JFrame owner, Messages messages, QrCode qrcode) {
		super(owner, "", true);

		// Escape key
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new QrcodeEditEscapeAction(this));

		this.saved = false;
		this.owner = owner;
		this.messages = messages;

		// Copied into fields because the widgets do not exist until buildUi runs.
		this.text = qrcode.getContent();
		this.useAsDefault = qrcode.isUseAsDefault();
	}
}
