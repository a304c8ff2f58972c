/*
 * Modal dialog for entering one QR code's text and its default flag. A caller constructs it and
 * calls showDialog, which blocks until the dialog closes. The caller then reads isConfirmed and,
 * if it is true, getContent and isDefault. The save, cancel and Escape handlers each hold this
 * dialog and set or clear confirmed directly; save checks the text and stores it trimmed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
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

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

final class QrCodeDialog extends JDialog {
    private JFrame owner;
    private Localizer messages;
    /**
     * Read by the caller after showDialog returns; it is package-private so the listeners can set
     * it.
     */
    boolean confirmed;

    /**
     * Text shown when the dialog opens and, after a successful save, the trimmed text that was
     * entered.
     */
    private String content;
    private JTextArea contentArea;
    private JCheckBox defaultCheckBox;

    private boolean useDefault;

    private ActionListener saveListener = new QrCodeSaveListener(this);
    private ActionListener cancelListener = new QrCodeCancelListener(this);

    /**
     * Builds the content on every call, then blocks in setVisible because the dialog is modal. It
     * returns once save, cancel or Escape disposes of the dialog.
     */
    public final void showDialog() {

		setTitle(messages.getString("qrcodeFrame.qrcodeList"));


		JPanel mainPanel = new JPanel(new WrapLayout());
		mainPanel.add(new JLabel(messages.getString("qrcodeFrame.content")
				+ " : "));
		this.contentArea = new JTextArea(6, 40);
		this.contentArea.setText(this.content);
		mainPanel.add(this.contentArea);
		mainPanel.add(new JLabel(""));
        defaultCheckBox = new JCheckBox(messages.getString("ccFrame.default"));
        if (this.useDefault) {
            defaultCheckBox.setSelected(true);
        }
        mainPanel.add(defaultCheckBox);

		getContentPane().add(CustomerDao.wrapComponent(mainPanel), "Center");

		JButton saveButton = new JButton(messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);

		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), "South");

		pack();
		setResizable(false);


		// Centres the dialog on the screen using the owner's size; setLocationRelativeTo below
		// then places it relative to the owner, and that call sets the final position.
		setLocation(owner.getToolkit().getScreenSize().width / 2
				- owner.getWidth() / 2, owner.getToolkit().getScreenSize().height
				/ 2 - owner.getHeight() / 2);


		setLocationRelativeTo(owner);

		setVisible(true);
	}

    public final boolean isConfirmed() {
		return confirmed;
	}

	final void save() {
        // Text that is empty after trimming, such as "   ", is rejected with a message, and the
        // dialog stays open.
        if (this.contentArea.getText().trim().length() == 0) {
            String message[] = { messages.getString("qrcodeFrame.required") };

            AccountDao.showDialog(owner, messages.getString("qrcodeFrame.qrcode"), messages.getString("qrcodeFrame.qrcode"), message, null);
            confirmed = false;
            return;
        }
        try {
            // Stored trimmed, so the callers' duplicate checks compare trimmed text.
            content = contentArea.getText().trim();
            useDefault = defaultCheckBox.isSelected();
            confirmed = true;
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public final String getContent() {
        return this.content;
    }

    public final boolean isDefault() {
        return this.useDefault;
    }

    /**
     * Starts from a new Choice, so the text and flag take that Choice's initial name and default
     * value.
     */
    public QrCodeDialog(QrCodeListDialog owner, JFrame parent, Localizer l) {
        this(owner, parent, l, new Choice());
    }

    QrCodeDialog(QrCodeListDialog app, JFrame owner, Localizer l, Choice choice) {
        // true makes the dialog modal, which is what lets showDialog block until the dialog
        // closes.
        super(owner, "", true);
        JRootPane rpane = getRootPane();
        // On the root pane, Escape fires whichever child has focus.
        InputMap inputMap = rpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap aMap = rpane.getActionMap();
        aMap.put("escape", new QrCodeEscapeAction2(this));
        confirmed = false;
        this.owner = owner;
        messages = l;
        // Pre-fills the text and the default flag from the record being edited.
        content = choice.getName();
        useDefault = choice.isDefault();
    }
}
