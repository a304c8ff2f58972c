/*
 * Modal password prompt for a receipt account. The constructor binds Escape to a cancel action and
 * reads two stored values from the account. buildDialog then lays out the prompt, password field
 * and OK and Cancel buttons and shows the dialog, blocking the caller until it is closed. OK and
 * Enter in the field both run verifyPassword, while Cancel and Escape clear the package-visible
 * confirmed flag. The caller reads that flag through isConfirmed after buildDialog returns,
 * together with getEnteredPassword.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class PasswordDialog extends JDialog 
{
    private JFrame    ownerFrame;
    private Localizer messages;
    private JPasswordField passwordField;
    
    // Flag indicating whether the password is correct
    boolean confirmed = false; 
    
    // The stored password hashes to compare against
    private String expectedPassword;
    private String expectedHash;
    
    // The entered password
    private String enteredPassword = ""; 
    /**
     * Replaced by the constructor argument; buildDialog reads its name for the prompt text.
     */
    private Receipt account = new Receipt();
    
    // The button actions
    private ActionListener okListener;
    private ActionListener cancelListener;
    
    /**
     * The constructor. 
     *
     * @param ownerFrame The owner frame.
     * @param messages The locale-sensitive messages.
     * @param account The account the dialog is to be associated with.
     */
    public PasswordDialog(JFrame ownerFrame, Localizer messages, Receipt account) 
    {
        // Modal with an empty title; buildDialog sets the localized title later, and its
        // setVisible call blocks until the dialog is hidden.
        super(ownerFrame, "", true);
        
        JRootPane rootPane = this.getRootPane();
        String ESC_ACTION_KEY = "escape";
        // Bound on the root pane for the ancestor-of-focused-component condition, so Escape
        // reaches the cancel action whichever child holds focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
        
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        inputMap.put(stroke, ESC_ACTION_KEY); 
        ActionMap actionMap = rootPane.getActionMap(); 
        actionMap.put(ESC_ACTION_KEY, new CancelAction2(this));
        
        okListener        = new PasswordOkListener(this);
        cancelListener    = new PasswordCancelListener(this);
        
        this.ownerFrame = ownerFrame;
        this.messages   = messages;
        // Both values are read once here; later changes to the account do not reach
        // verifyPassword.
        expectedPassword = account.getUserName();
        expectedHash = account.getPassword();
        
        this.account = account;
    }

    /**
     * Builds and displays the dialog. 
     */
    public final void buildDialog() 
    {
        // Must run before any OK or Enter press, because it creates passwordField, which
        // verifyPassword reads.
        setTitle(messages.getString("accountFrame.account"));
        
        // The field panel
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        
        String message = "textMesg.accountInputPassword";
        // Passes the message key, not translated text, with the account name as its only argument.
        panel.add(AppHelpers.createMessagePanel(message, new String[] {account.getName()}));
        
        // The password field
        passwordField = new JPasswordField(18);
        // Pressing Enter in the field runs verifyPassword through PasswordEnterListener, the same
        // as the OK button.
        passwordField.addActionListener(new PasswordEnterListener(this));
        panel.add(passwordField);
        
        // The label panel
        JPanel labelPanel = new JPanel();
        labelPanel.add(new JLabel(ImageLoader.loadIcon("images/locked32.png")));
        
        // The icon panel sits to the west and the field panel in the center, each wrapped by
        // CustomerDao.wrapComponent.
        getContentPane().add(CustomerDao.wrapComponent(labelPanel), BorderLayout.WEST);
        getContentPane().add(CustomerDao.wrapComponent(panel), BorderLayout.CENTER);
        
        // The button panel
        JButton btnOK = new JButton(messages.getString("button.ok"));
        btnOK.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        btnOK.addActionListener(okListener);
        
        JButton btnCancel = new JButton(messages.getString("button.cancel"));
        btnCancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        btnCancel.addActionListener(cancelListener);
        
        getContentPane().add(CustomerDao.createButtonPanel(btnOK, btnCancel), BorderLayout.SOUTH);
        
        // Display
        this.pack();
        this.setResizable(false);
        this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2, 
            ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
        // setLocationRelativeTo decides the final position, centring the dialog over the owner
        // frame.
        this.setLocationRelativeTo(ownerFrame);
        // Because the dialog is modal, this call returns only once it is hidden or disposed, for
        // example after a correct password, Cancel or Escape.
        this.setVisible(true);
    }
    
    /**
     * Returns the confirmation flag. 
     *
     * @return <code>True</code> if the password is correct.
     */
    public final boolean isConfirmed()
    {
        // Stays false when the dialog was cancelled or closed without a matching password.
        return confirmed;
    }
    
    /**
     * Checks if the password is valid or not. 
     *
     * @see PasswordDialog#isConfirmed()
     */
    final void verifyPassword()
    {
        // Reset first so that every failed attempt leaves the flag false.
        confirmed = false;
        String password = "";
        String password2 = "";
        
        // If encoding throws DatabaseException, the trace is printed and both encoded strings keep
        // their initial values for the comparison below.
        try {
            // enteredPassword keeps the plain text for getEnteredPassword even when the check
            // fails.
            enteredPassword = new String(passwordField.getPassword());
            password = AppHelpers.encryptBase64(enteredPassword);
            password2 = AppHelpers.encryptBase64(enteredPassword);
        }
        catch (DatabaseException x) {
            x.printStackTrace();
        }
        
        // The entry is rejected only when it matches neither stored value; a match on either one
        // accepts it.
        if (!password.equals(expectedPassword) && !password2.equals(expectedHash)) {
            String[] message = {messages.getString("documentFrame.incorrectPwd")};
            // The error dialog leaves this dialog open, so the user can try again.
            AccountDao.showDialog(ownerFrame, messages.getString("documentFrame.password"), 
                messages.getString("documentFrame.password"), message, null);
                
            confirmed = false;
        }
        else {
            confirmed = true;
            // dispose ends the modal wait in buildDialog, letting the caller read isConfirmed.
            dispose();
        }
    }
    
    /**
     * Returns the password entered.
     */
    public final String getEnteredPassword()
    {
        // Holds the plain text from the most recent verifyPassword call, or the initial empty
        // string if none ran.
        return enteredPassword;
    }
}
