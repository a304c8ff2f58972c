/*
 * Builds the modal welcome dialog and stores its don't-show choice under the SHOW_WIZARD key. The
 * constructor loads that key to set showWizard and pre-tick the checkbox. WelcomeCheckBoxListener
 * flips the flag on each click, and saveAndClose writes it back and disposes the dialog. The guide
 * button goes through WelcomeGuideListener, which calls saveAndClose before opening the guide.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class WelcomeDialog extends JDialog {
    
    /**
     * True means show the dialog; saveAndClose reads it, and the constructor and
     * WelcomeCheckBoxListener set it.
     */
    boolean showWizard = true;
    private JFrame owner;
    /**
     * Package-private so WelcomeGuideListener can pass it to the guide frame.
     */
    Localizer messages;

	public WelcomeDialog(JFrame mainFrame, Localizer lm) {
		super(mainFrame, "", true);
		owner = mainFrame;
		// Only the exact string false turns the flag off; any other stored value, or a database or
		// SQL failure swallowed below, leaves it true.
		try (Connection c = AppHelpers.openDatabase()) {
			AppPaths p = new AppPaths();
			p.setKey("SHOW_WIZARD");
			p.load(c);
			if(p.getValue().equals("false"))
				showWizard = false;
		} catch(SQLException | DatabaseException se) {}
		messages = lm;
		setTitle(messages.getString("unregisteredBox.appName"));
		JPanel iconPanel = new JPanel();
		iconPanel.add(new JLabel(ImageLoader.loadIcon("images/icon_96x96.png")));
		getContentPane().add(iconPanel, BorderLayout.WEST);

        String labelStr = messages.getString("unregisteredBox.welcometitle");
		JTextArea msgPanel = new JTextArea(labelStr);
    	
    	msgPanel.setFont(new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForDisplay(12)));
        msgPanel.setEditable(false);
        msgPanel.setBackground(this.getBackground());

		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		JCheckBox dontShowBox = new JCheckBox(messages.getString("unregisteredBox.welcomeDontShow")); 
		// The checkbox means don't show, so it starts ticked exactly when showWizard is false.
		if(!showWizard)
            dontShowBox.setSelected(true);
        
		ActionListener buttonListener = new WelcomeCheckBoxListener(this, dontShowBox);
		dontShowBox.addActionListener(buttonListener);
        dontShowBox.setFocusable(false);

        String wizardtext_eng =
			"<html><body><br><font style='font-family:" + messages.getFontName() + ";"
            + "font-size:10px;font-weight:normal;'>"
            + "<font style='font-weight:bold;font-size:16px;'> " + 
                messages.getString("unregisteredBox.welcometitle") + "</font> <br><br> " +
        	messages.getString("unregisteredBox.welcomeStmt1") + "<br><br>" +
				messages.getFormatted("unregisteredBox.welcomeStmt2",
					new String[] { "30" }) + "<br><br>" +
            messages.getString("unregisteredBox.welcomeStmt4") + "<br><br></body></html>";

        // With a valid license, the text uses welcometitle0 and omits welcomeStmt2, the paragraph
        // filled with 30.
        if (MainLauncher.licenseValid) {
            wizardtext_eng =
                            "<html><body><br><font style='font-family:" + messages.getFontName() + ";"
                            + "font-size:10px;font-weight:normal;'>"
                            + "<font style='font-weight:bold;font-size:16px;'> " + 
                                messages.getString("unregisteredBox.welcometitle0") + "</font> <br><br> " +
                            messages.getString("unregisteredBox.welcomeStmt1") + "<br><br>" +
                            messages.getString("unregisteredBox.welcomeStmt4") + "<br><br></body></html>";
        }

		JLabel lbl = new JLabel(wizardtext_eng);
		messagePanel.add(lbl);
		messagePanel.add(dontShowBox);
		getContentPane().add(CustomerDao.wrapComponent(messagePanel), BorderLayout.CENTER);
		JButton welcomeButton1 = new JButton(messages.getString("unregisteredBox.welcomeButtonGuide"));
		ActionListener guideAction = new WelcomeGuideListener(this);
		welcomeButton1.addActionListener(guideAction);
		JButton welcomeButton2 = new JButton(messages.getString("unregisteredBox.welcomeButtonUsing"));
		welcomeButton2.setIcon(ImageLoader.loadIcon("images/start20.png"));
		ActionListener closeAction = new DelegatingActionListener(this);
		welcomeButton2.addActionListener(closeAction);
		// createButtonPanel gets the start button first and the guide button second, the same
		// first-then-second order the license and trial dialogs use for their two buttons.
		getContentPane().add(CustomerDao.createButtonPanel(welcomeButton2, welcomeButton1), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		
		// Enter triggers the start button as the default button, even while focus is requested for
		// the guide button.
		getRootPane().setDefaultButton(welcomeButton2);
		welcomeButton1.requestFocusInWindow();
		
		setLocationRelativeTo(mainFrame);
		
		WizardWindowListener welcomeWindowListener = new WizardWindowListener(this);
		addWindowListener(welcomeWindowListener);		
	}
	
	/**
	 * Writes the flag as "true" or "false", the same text the constructor tests for; a failed save
	 * is ignored, and dispose still runs after try-with-resources closes the connection.
	 */
	final void saveAndClose() {
		try (Connection c = AppHelpers.openDatabase()) {
			AppPaths p = new AppPaths();
			p.setKey("SHOW_WIZARD");
	        p.setValue("" + showWizard);
			p.save(c);
		} catch(SQLException | DatabaseException se) {}
		dispose();
	}
    
    

}
