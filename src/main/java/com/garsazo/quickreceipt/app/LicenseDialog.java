/*
 * Modal dialog that collects a license id and an owner, shows a read-only key built from the
 * encrypted MAC address, and records in the licensed flag whether registration was accepted. The
 * constructor wires up the Escape action and the save and cancel listeners, and these share the
 * dialog's package-visible fields. showLicenseDialog builds the window and shows it. Because the
 * dialog is modal, setVisible blocks until a listener disposes it, and callers then read
 * isLicensed. The save path calls applyExtension after it sets licensed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.prefs.Preferences;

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
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.HostIdentifier;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.UpperCaseDocument;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * This dialog is responsible for gathering the product license information.
 */
public final class LicenseDialog extends JDialog {
    /** The parent frame. */
    private JFrame parent;
    
    /** Indicates whether or not the user has licensed this product. */
    boolean licensed;

   /*
    * UI-related fields
    */
    public JTextField licenseIdField, ownerField;
    private JTextField keyField;
    public JTextField diskIdField;
    /**
     * The listeners use this to look up their message texts.
     */
    Localizer messages;

	/*
	 * Listeners
	 */
	private ActionListener okListener;
	private ActionListener cancelListener;

    /**
     * Creates the modal dialog and binds the escape key to closing it.
     */
	public LicenseDialog(JFrame frame, Localizer mesg) {
		super(frame, "", true);
		
		JRootPane rootPane = this.getRootPane();
	    InputMap imap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    // Escape works from any focused component inside the dialog and runs CloseDialogAction4.
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap amap = rootPane.getActionMap();
	    amap.put("escape", new CloseDialogAction4(this));
		
		// Both listeners are created once here and then reused by the buttons and by the Enter key
		// binding in showLicenseDialog.
		this.okListener = new RegisterLicenseListener(this);
		this.cancelListener = new CancelLicenseListener(this);
		
		this.parent = frame;
	    messages = mesg;
	}

    /**
     * This dialog allows the program to process product licenses.
     */
    public final void showLicenseDialog() {
        // Closing the window does nothing, so the dialog closes only through the save, cancel or
        // Escape handlers.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(messages.getString("ccFrame.licenseInformation"));

        // Stays empty if getting or encrypting the MAC address throws DatabaseException; the error
        // is only printed.
        String encodedEtherAddress = "";
        try {
        	encodedEtherAddress = AppHelpers.encrypt(HostIdentifier.getMacAddress());
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		// Adds two panels to this frame
		String messageKeys = "textMesg.register";
		panel.add(AppHelpers.createMessagePanel(messageKeys, (String[]) null));

		JPanel locationPanel = new JPanel(new WrapLayout());
		locationPanel.add(new JLabel(messages.getString("ccFrame.licenseId")));
		licenseIdField = new JTextField(30);
		// The document is set before the listener is added, because setDocument replaces the
		// document a listener would otherwise be attached to.
		licenseIdField.setDocument(new UpperCaseDocument(20, true));
		// Passes in the encoded address, so each edit of the id can enable or disable the disk id
		// field.
		licenseIdField.getDocument().addDocumentListener(new LicenseKeyDocumentListener(this, encodedEtherAddress));
		locationPanel.add(licenseIdField);

		locationPanel.add(new JLabel(messages.getString("ccFrame.owner")));
		ownerField = new JTextField(30);
		ownerField.setDocument(new UpperCaseDocument(true));
		locationPanel.add(ownerField);

		locationPanel.add(new JLabel(messages.getString("ccFrame.key")));
		keyField = new JTextField(30);
		// Shows the encoded address and ProductKey.slotOrder[2] joined by a vertical bar, and the
		// user cannot edit it.
		keyField.setText(encodedEtherAddress + "|" + ProductKey.slotOrder[2]);
		keyField.setEditable(false);
		locationPanel.add(keyField);

		locationPanel.add(new JLabel(messages.getString("ccFrame.diskId")));
		diskIdField = new JTextField(30);
		// Starts out disabled and gray; LicenseKeyDocumentListener enables it only while the id
		// ends in the expected suffix.
		diskIdField.setBackground(Color.GRAY);
		diskIdField.setEnabled(false);
		locationPanel.add(diskIdField);
		
		panel.add(locationPanel);
		Container contentPane = this.getContentPane();
		JButton saveButton = new JButton(messages.getString("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(okListener);
        JButton cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);

        contentPane.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
        contentPane.add(CustomerDao.wrapComponent(panel), BorderLayout.CENTER);

        KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Enter anywhere in the focused window runs the same save listener as the button.
        locationPanel.registerKeyboardAction(okListener, enterStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        setResizable(false);
		setLocation((parent.getToolkit().getScreenSize().width / 2) - (parent.getWidth() / 2),
				(parent.getToolkit().getScreenSize().height / 2) - (parent.getHeight() / 2));
		setLocationRelativeTo(parent);
		// Blocks here until a listener disposes the dialog, because the dialog is modal.
		setVisible(true);
    }
    
    /**
     * Indicates whether the app is licensed or not.
     * @return <code>true</code> if the app is licensed; <code>false</code> otherwise.
     */
    public final boolean isLicensed() {
    	return(licensed);
    }
    
    /**
     * Checks if this installation can be extended and applies the extension if applicable.
     */
    final void applyExtension() {
        Preferences prefs = Preferences.userRoot();
        // An empty stored value means the extension has not yet been applied for this user, and
        // storing 1 below allows it only once.
        String mesg = prefs.get("96823829738374849X", "");
        // All three conditions must hold: no earlier extension, an owner of extend, and the
        // matching id. Both fields are trimmed and compared ignoring case.
        if (mesg.length() == 0 &&
            ownerField.getText().trim().equalsIgnoreCase("extend") &&
            licenseIdField.getText().trim().equalsIgnoreCase("96823829738374849")) {
            // Any exception from storing the preference, resetting usage or showing the notice is
            // swallowed, and licensed is still cleared afterwards.
            try {
                prefs.put("96823829738374849X","1");
                AppHelpers.storeUsage(0);
				String[] comments = new String[1];
				comments[0] = "Extend!";
				AccountDao.showDialog(this.parent, "Extend!", "Extend!", comments, null);
            }
            catch (Exception exc) {
            }
            // Overrides the true value the save listener set just before, so an extension leaves
            // the product unlicensed when the dialog closes.
            licensed = false;
        }
    }
}
