/*
 * Modal dialog that asks for the old password, a new one and its confirmation, checks them, and
 * rewrites one Receipt account's stored keys in a single database transaction. The constructor
 * stores the parent frame, the localizer and the account, and binds Escape. display() must come
 * after the constructor, because it builds the panels from those values and then blocks in
 * setVisible until the dialog is disposed. applyPasswordChange() does the checks and the save and
 * records the outcome in updated, which the caller can read once display() returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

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
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Password Change Dialog
 *
 */
public final class PasswordChangeDialog extends JDialog {

	private JFrame parentFrame = null;
	private Localizer store = null;

	/**
	 * Item whose password is changed
	 */
    private Receipt account = null;
	
	/**
	 * Password fields
	 */
    private JPasswordField oldPassword = new JPasswordField(20);
    private JPasswordField newPassword = new JPasswordField(20);
    private JPasswordField confirmPassword = new JPasswordField(20);

	/**
	 * Account updated
	 */
	boolean updated = false;

	/**
	 * Both listeners are created once with the dialog and attached to the buttons built by
	 * getSaveButton and getCancelButton.
	 */
	private ActionListener saveListener = new WorkspaceMenuCloseListener(this);
	private ActionListener cancelListener = new CloseListener(this);

	
	public final void display() {
		
	    setTitle(store.getString("documentFrame.setPassword"));

	    JPanel contentPanel = new JPanel();
	    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

	    String[] name = new String[1];
	    name[0] = "textMesg.passwordFolder";

	    contentPanel.add(AppHelpers.createMessagePanel(
	    		     "textMesg.passwordFolder",
	                 (String[])null));

	    JPanel pwdPanel = new JPanel(new WrapLayout());
	    
	    pwdPanel.add(new JLabel(store.getString("documentFrame.oldPwd") + " : "));
	    pwdPanel.add(oldPassword);
	    pwdPanel.add(new JLabel(store.getString("documentFrame.newPwd") + " : "));
	    pwdPanel.add(newPassword);	    
	    pwdPanel.add(new JLabel(store.getString("documentFrame.newPwd2") + " : "));
	    pwdPanel.add(confirmPassword);	    
	    contentPanel.add(pwdPanel);
	    
	    getContentPane().add(
	    		CustomerDao.wrapComponent(contentPanel), 
	    		BorderLayout.CENTER);	    

	    getContentPane().add(
	    		CustomerDao.createButtonPanel(
	                this.getSaveButton(), 
	                this.getCancelButton()),
	    		BorderLayout.SOUTH);

	    // Sizing happens only after every panel is added. setVisible(true) comes last because the
	    // modal flag set in the constructor makes it block until dispose().
	    pack();

	    setResizable(false);
	    
	    Dimension screenSize =     
	        parentFrame.getToolkit().getScreenSize();
	    
	    this.setLocation(
	    		screenSize.width/2  - parentFrame.getWidth()/2, 
	    		screenSize.height/2 - parentFrame.getHeight()/2);

	    setLocationRelativeTo(parentFrame);

	    setVisible(true);
	}	
	
    /**
     * Get the save button
     * 
     * @return
     */
    private JButton getSaveButton() {
		JButton saveButton = 
			new JButton(store.getString("button.save"));
		saveButton.setIcon(
    			ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		
		return saveButton;
    }	
	/**
	 * Get the cancel button
	 * 
	 * @return
	 */
    private JButton getCancelButton() {
		JButton cancelButton = 
			new JButton(store.getString("button.cancel"));
		cancelButton.setIcon(
    			ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		
		return cancelButton;
    }
    
    final void applyPasswordChange() {
    	
    	String encBase64 = "";
    	String encHex = "";
    	
    	// Reset first, so a rejected attempt reports false even if an earlier attempt on this
    	// dialog succeeded.
    	updated = false;

    	// With an empty old password nothing is encoded, and both empty strings are compared as
    	// they are.
    	if (oldPassword.getPassword().length > 0) {
    		
    		try {
			    encBase64 = 
			    	AppHelpers.encryptBase64(
			    	new String(oldPassword.getPassword()));

			    encHex = 
			    	AppHelpers.encryptHex(
			    	new String(oldPassword.getPassword()));
			    
    		} catch (DatabaseException ex) {
    			
    			// ignore    		
    		}
 
    	}

    	// The old password is rejected only when neither encoding matches: the Base64 form is
    	// compared with the stored user name and the hex form with the stored password.
    	if (!encBase64.equals(
    			account.getUserName()) && 
    		!encHex.equals(
    			account.getPassword())) {

    		String[] messages =
    			new String[1];
    		
    		messages[0] = 
    			store.getString("documentFrame.incorrectOldPwd");
    		
    		AccountDao.showDialog(parentFrame,
    				                 store.getString("documentFrame.setPassword"),
    				                 store.getString("documentFrame.setPassword"),
    				                 messages,
    				                 null);
    	  	
    		updated = false;
    		
    		return;
    	}
    	else if (newPassword.getPassword().length > 0 &&
    			 newPassword.getPassword().length < 6) {

    		// Reached when the new password has 1 to 5 characters; for example, 5 characters are
    		// refused while 6 pass on. An empty new password skips this check and can clear the
    		// keys below.
    		String[] messages =
    			new String[1];
    		
    		messages[0] = 
    			store.getString("documentFrame.pwdLength");
    		
    		AccountDao.showDialog(parentFrame,
    				                 store.getString("documentFrame.setPassword"),
    				                 store.getString("documentFrame.setPassword"),
    				                 messages,
    				                 null);
    	  	
    		updated = false;

    		return;
    	}
    	else if ((newPassword.getPassword().length == 0 && 
    			 confirmPassword.getPassword().length == 0) || 
    			 new String(newPassword.getPassword()).equals(
    			 new String(confirmPassword.getPassword()))) {

    	    // The save is reached when both new fields are empty or both are equal. For example,
    	    // an empty new field with "x" in the confirm field falls through to the mismatch
    	    // branch.
    	    boolean clear = false;
    	    // The current values are kept so the catch block can restore them; this local
    	    // oldPassword hides the field of the same name.
    	    String oldUserName = account.getUserName();
    	    String oldPassword = account.getPassword();

    	    try (Connection con = 
    	    		AppHelpers.openDatabase()) {
    	    	// With auto-commit off, the delete and the insert form one transaction that takes
    	    	// effect only at commit().
    	    	con.setAutoCommit(false);

    	    	// Existing keys are deleted first, so saving replaces them. An exception anywhere
    	    	// in this block commits nothing, restores the account's values, leaves updated false
    	    	// and shows no success message.
    	    	new AccountDao().deleteKeys(con,
    	    			             account);

    	    	// A non-empty new password is stored in both encodings, mirroring the check above,
    	    	// and inserted as fresh keys.
    	    	if (newPassword.getPassword().length > 0) {

    	    		account.setUserName(
    	    			AppHelpers.encryptBase64(
    	    			new String(newPassword.getPassword())));

    	    		account.setPassword(
    	    			AppHelpers.encryptHex(
    	    			new String(newPassword.getPassword())));
    	    		
    	    		new AccountDao().insertKeys(con,
    		                             account);	    		
    	    	}
    	    	else {
    	    		
    	    		// Empty new and confirm fields remove the keys without inserting new ones and
    	    		// blank the account's values; clear then selects the "cleared" message.
    	    		account.setUserName("");
    	    		account.setPassword("");

    	    		clear = true;
    	    	}	    	

    	    	con.commit();
    	    	// updated becomes true only after commit has returned.
    	    	updated = true;
    	    	
    	    } catch (Exception e) {
    	    	
    	    	e.printStackTrace();
    	    	account.setUserName(oldUserName);
    	    	account.setPassword(oldPassword);

    	    	updated = false;
			}

    	    if (updated) {
    	    	
	    		String[] messages =
	    			new String[1];
	    		
	    		messages[0] = 
	    			store.getString("documentFrame.pwdUpdated");

	    		if (clear) {
	    			messages[0] = 
	    				store.getString("documentFrame.pwdClear");	    			
	    		}
	    		
	    		AccountDao.showDialog(parentFrame,
	    				                 store.getString("accountFrame.account"),
	    				                 store.getString("accountFrame.account"),
	    				                 messages,
	    				                 null);    	    	
    	    }
    	    
			// The dialog closes after any save attempt, successful or not, while the validation
			// failures above return with it still open for another try.
			dispose();
		}
		else {

    		String[] messages =
    			new String[1];
    		
    		messages[0] = 
    			store.getString("documentFrame.pwdMisMatch");
    		
    		AccountDao.showDialog(parentFrame,
    				                 store.getString("documentFrame.setPassword"),
    				                 store.getString("documentFrame.setPassword"),
    				                 messages,
    				                 null);
    	  	
    		updated = false;

    		return;
		}
    }
    
    public PasswordChangeDialog(JFrame parent,
    		             Localizer store,
    		             Receipt account) {
    	
    	// An empty title and modal true; display() sets the real title.
    	super(parent,"",true);

    	/**
    	 * Key binding for escape key
    	 */
	    JRootPane rootPane = this.getRootPane();
	    // Escape, pressed while focus is anywhere inside the dialog, is routed to a CancelAction
	    // for this dialog.
	    InputMap condition = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    condition.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap actions = rootPane.getActionMap();
	    actions.put("escape", new CancelAction(this));  	    
    	
    	this.parentFrame = parent;
    	this.store = store;
    	this.account = account;
    }
}
