/*
 * Modal contact box built entirely in the constructor: a logo on the west, translated text with
 * three clickable blue labels in the centre, and an OK button in the south. Each label has its own
 * mouse listener that passes a mail or web address to AppUtil.openBrowser. Escape, Enter and the
 * OK button all dispose the dialog, while the title-bar close button does nothing. The caller
 * shows it with setVisible(true).
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class ContactDialog extends JDialog
{
	private com.garsazo.quickreceipt.listeners.Messages translator;
	
	@SuppressWarnings("serial")
	public ContactDialog(JFrame owner, final com.garsazo.quickreceipt.listeners.Messages translator)
	{
        super(owner, "", true);
        JRootPane rootPane = this.getRootPane();
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), "escape"); // 2nd parameter is name for the action
        ActionMap am = rootPane.getActionMap(); 
        am.put("escape", new ContactEscapeAction(this)); 
        this.translator = translator;
        // The title-bar close button has no effect with this setting, because
        // ContactWindowListener handles only windowOpened.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);  
        this.setTitle(this.translator.translate("ccFrame.contactUs"));
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        JPanel logoPanel = new JPanel();
        logoPanel.setBackground(Color.WHITE);
        JLabel  logoImageLabel = new JLabel(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/garsazo.jpg"));
        logoPanel.add(logoImageLabel);
        logoPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(logoPanel);
        getContentPane().add(mainPanel, BorderLayout.WEST);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
        // Wraps the translated company name, slogan and enquiries heading in HTML using the
        // translator's font family; the company name is 12px bold, the rest 10px.
        contentPanel.add(new JLabel("<html>" + 
		"<font style='font-family:" + this.translator.getFontFamily() + ";font-size:10px;font-weight:normal'>" + 
		"   <font style='font-weight:bold;font-size:12px'>" + this.translator.translate("contactBox.company") + "</font><br>" +
		"<i>- " + this.translator.translate("contactBox.slogan") + "</i>" + " <br><br> " + this.translator.translate("contactBox.enquires") + ":  <br>" + 
		"</font></html>"));
        // The visible address text is separate from the mailto address inside
        // ContactEmailListener, so the two must be changed together.
        JLabel emailLabel = new JLabel("info@vendor.example");
        emailLabel.setForeground(Color.BLUE);
        emailLabel.addMouseListener(new ContactEmailListener(this));
        contentPanel.add(emailLabel);
        contentPanel.add(new JLabel("<html><font style='font-family:" + this.translator.getFontFamily() + ";font-size:10px;font-weight:normal'><br> " + this.translator.translate("contactBox.support") + ": <br> </font> </html>"));
        // The same variable is reused for each link label; each label gets its own listener before
        // the reference is replaced.
        emailLabel = new JLabel("support@vendor.example");
        emailLabel.setForeground(Color.BLUE);
        emailLabel.addMouseListener(new SupportEmailListener(this));
        contentPanel.add(emailLabel);
        contentPanel.add(new JLabel("<html><font style='font-family:" + this.translator.getFontFamily() + ";font-size:10px;font-weight:normal'><br> " + this.translator.translate("contactBox.website") + ":  <br> </font> </html>"));
        // The website text shown here and the address opened by WebsiteLinkListener are likewise
        // kept in two places.
        emailLabel = new JLabel("https://www.vendor.example");
        emailLabel.setForeground(Color.BLUE);
        emailLabel.addMouseListener(new WebsiteLinkListener(this));
        contentPanel.add(emailLabel);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,15,5,5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        JButton okButton;
        okButton = new JButton(this.translator.translate("button.ok"));
        okButton.setIcon(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/ok16.png"));
        final ActionListener closeListener = new ContactOkListener(this);
        okButton.addActionListener(closeListener);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        // OK is the default button, and Enter is also bound on the root pane to the same listener
        // with WHEN_IN_FOCUSED_WINDOW, so Enter closes the dialog wherever focus is.
        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Gives the OK button focus once the window opens.
        addWindowListener(new ContactWindowListener(this, okButton));
        pack();
        this.setResizable(false);
        // pack and centring over the owner come after all components are added, so the size fits
        // the content.
        this.setLocationRelativeTo(owner);
	}
}
