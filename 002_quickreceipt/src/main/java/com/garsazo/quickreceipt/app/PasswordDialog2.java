/*
 * Shows a modal prompt for an account's password and decides whether the entry matches the
 * account's stored values. The constructor captures the stored pair and wires Esc and cancel to
 * clear the accepted flag. buildContent must then be called to lay out the field and buttons and
 * show the dialog, and it blocks until the dialog is disposed. Enter in the field and the OK
 * button both reach verifyPassword, which encodes the entry and compares it, then either disposes
 * with accepted true or shows an error and stays open. Callers afterwards read isAccepted and
 * getEnteredPassword.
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
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.Account;

/**
* Dialog for allowing user to enter password.
*/
public final class PasswordDialog2 extends JDialog {

    /**
     * Package-visible so the field's Enter handler can click it; it stays null until buildContent
     * runs.
     */
    JButton okButton;
    private JFrame owner;
    private Messages messages;
    private JPasswordField passwordField;
    /**
     * Shared flag written here and by the cancel handlers; it is false unless the last
     * verification matched.
     */
    boolean accepted = false;
    private String storedHash;
    private String storedHashCheck;
    private String enteredPassword = "";
    private ActionListener okListener;
    private ActionListener cancelListener;
    private Account credentials = new Account();

    public PasswordDialog2(JFrame owner, Messages messages, Account credentials) {
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        // setup ESC key to close dialog
        InputMap inputMap = rootPane.getInputMap(
                                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CancelAction2(this));

        okListener = new PasswordSubmitListener(this);
        cancelListener = new PasswordCancelListener(this);

        this.owner = owner;
        this.messages = messages;
        // The stored values are copied into fields here, so verification compares against what the
        // account held at construction.
        this.storedHash = credentials.getPasswordHash();
        this.storedHashCheck = credentials.getPasswordHashCheck();
        this.credentials = credentials;
    }

    public final void buildContent() {
        setTitle(messages.getString("accountFrame.account"));

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.PAGE_AXIS));
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 8, 10));
        inputPanel.add(AppUtil.createMessagePanel("textMesg.accountInputPassword",
                       new String[] { credentials.getName()}));

        passwordField = new JPasswordField(18);
        passwordField.addActionListener(new PasswordFieldListener(this));
        inputPanel.add(passwordField);

        JPanel iconPanel = new JPanel();
        iconPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        iconPanel.add(new JLabel(IconLoader.loadIcon("images/locked32.png")));

        getContentPane().add(iconPanel, BorderLayout.WEST);
        getContentPane().add(inputPanel, BorderLayout.CENTER);

        // Bottom panel - ok & cancel buttons
        JPanel buttonPanel = new JPanel();
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        okButton = new JButton(messages.getString("button.ok"));
        okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        okButton.addActionListener(okListener);
        buttons.add(okButton);
        JButton cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        buttons.add(cancelButton);
        buttonPanel.add(buttons);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setResizable(false);
        // The screen-centred position is replaced by setLocationRelativeTo on the next line, which
        // sets the final position.
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                    owner.getToolkit().getScreenSize().height / 2
                    - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call returns only after OK, cancel or Esc disposes it.
        setVisible(true);
    }

    public final boolean isAccepted() {
        return accepted;
    }

    final void verifyPassword() {
        // Reset first so the flag reflects only this attempt.
        accepted = false;
        String encryptedPwd = "", encryptedPwdCheck = "";
        try {
            // The entered text is kept even when it does not match, so getEnteredPassword returns
            // the last attempt.
            enteredPassword = new String(passwordField.getPassword());
            encryptedPwd = AppUtil.encryptBase64(enteredPassword);
            encryptedPwdCheck = AppUtil.encryptBase64(enteredPassword);

        } catch (AppException ex) {
            ex.printStackTrace();
        }
        // A match against either stored value is enough; on success the dialog disposes, which
        // ends the modal wait in buildContent.
        if (encryptedPwd.equals(storedHash) || encryptedPwdCheck.equals(storedHashCheck)) {
            accepted = true;
            dispose();
        } else {
            // Text message
            String mesg =
                messages.getString("documentFrame.incorrectPwd");
            String[] textMesg =
            { mesg };
            // On a mismatch an information message is shown, and the password dialog stays open
            // for another try.
            MessageDialog msgdialog =
                new MessageDialog(owner,
                                  messages,
                                  messages.getString("documentFrame.password"),
                                  messages.getString("documentFrame.password"),
                    textMesg, null,
                    IconLoader.loadIcon("images/info32.png"));
            msgdialog.setVisible(true);
            accepted = false;
        }
    }

    public final String getEnteredPassword() {
        return enteredPassword;
    }
}
