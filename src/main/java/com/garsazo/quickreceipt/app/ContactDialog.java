/*
 * Modal dialog built entirely in its constructor, showing the company name, slogan, two e-mail
 * links and a website link from localized strings; the caller only has to make it visible. Each
 * link label gets its own mouse listener, which shows a hand cursor and passes that label's target
 * to AppHelpers.openInBrowser. The title-bar close button does nothing, so the dialog closes
 * through Escape, the OK button or the Enter key, each of which disposes it. A window listener
 * moves focus to OK once the window opens.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * The contact dialog that displays the program's e-mail addresses and website.
 */

public final class ContactDialog extends JDialog {
	private Localizer bundle;// resource bundle
	
	public ContactDialog(JFrame owner, Localizer resources) {
		super(owner, "", true);
		// Close the dialog when ESC is pressed.
		{
			javax.swing.JRootPane rootPane = getRootPane();
			javax.swing.InputMap  inputMap = rootPane.getInputMap( javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			inputMap.put( javax.swing.KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ESCAPE, 0 ),"escape");

			javax.swing.ActionMap actionMap = rootPane.getActionMap();
			actionMap.put( "escape", new ContactEscapeAction(this) );
		}                
		// set the language resource bundle
		this.bundle = resources;
		// set dialogbox defaultCloseOperation.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE );
		// The bundle has to be assigned before this point, since the title and every label read
		// from it.
		setTitle( bundle.getString("ccFrame.contactUs") );
		
		// Icon panel
		javax.swing.JPanel iconPanel = new javax.swing.JPanel();
		iconPanel.add( new javax.swing.JLabel(ImageLoader.loadIcon("images/garsazo.png")) );
		java.awt.Container contentPane = getContentPane();
		contentPane.add( CustomerDao.wrapComponent(iconPanel), "West" );
		
		// Message panel
		javax.swing.JPanel messagePanel = new javax.swing.JPanel();
		messagePanel.setLayout(new javax.swing.BoxLayout( messagePanel, javax.swing.BoxLayout.PAGE_AXIS ));

		// HTML label in the localized font family at 10 px, wrapping a bold 12 px company name, an
		// italic slogan line and the enquiries caption.
		String companyName = "<html><font style='font-family:"
							 + bundle.getFontName()
							 + ";font-size:10px;font-weight:normal'>"
							 + "   <font style='font-weight:bold;font-size:12px'>"
							 + bundle.getString("contactBox.company")
							 + "</font><br><i>- "
							 + bundle.getString("contactBox.slogan")
							 + "</i> <br><br> "
							 + bundle.getString("contactBox.enquires")
							 + ":  <br></font></html>";
		

		messagePanel.add( new javax.swing.JLabel(companyName) );
		// Drawn in AppHelpers.blueColor and given its own listener, so it looks and behaves like a
		// link; the listener holds its own mailto target.
		javax.swing.JLabel emailLabel = new javax.swing.JLabel("info@company.example");
		emailLabel.setForeground( AppHelpers.blueColor );
		emailLabel.addMouseListener(new EmailLinkListener(this));	
		messagePanel.add( emailLabel );

		String supportLabel = "<html><font style='font-family:"
							 + bundle.getFontName()
							 + ";font-size:10px;font-weight:normal'>"
							 + "<br> "
							 + bundle.getString("contactBox.support")
							 + ": <br> </font> </html>";

		messagePanel.add( new JLabel(supportLabel) );
		javax.swing.JLabel supportEmailLabel = new javax.swing.JLabel("support@company.example");
		supportEmailLabel.setForeground( AppHelpers.blueColor );
		supportEmailLabel.addMouseListener(new SupportEmailLinkListener(this));	
		messagePanel.add( supportEmailLabel );

		String websiteLabel = "<html><font style='font-family:"
						+ bundle.getFontName()
						+ ";font-size:10px;font-weight:normal'>"
						+ "<br> "
						+ bundle.getString("contactBox.website")
						+ ":  <br> "
						+ "</font> </html>";

		messagePanel.add( new JLabel(websiteLabel) );
		javax.swing.JLabel webLabel = new javax.swing.JLabel("https://www.company.example");
		webLabel.setForeground( AppHelpers.blueColor );
		webLabel.addMouseListener(new WebsiteLinkListener(this));	
		messagePanel.add( webLabel );			

		contentPane.add( CustomerDao.wrapComponent(messagePanel), "Center" );

		// button panel
		javax.swing.JButton okButton = new javax.swing.JButton( bundle.getString("button.ok") );
		okButton.setIcon( ImageLoader.loadIcon("images/ok16.png") );
		ContactOkListener okListener = new ContactOkListener(this);			
		okButton.addActionListener( okListener  );
		// Default button plus a window-wide Enter binding, so Enter triggers OK even when another
		// component has focus.
		getRootPane().setDefaultButton( okButton );
		getRootPane().registerKeyboardAction(okListener, javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		contentPane.add(
			CustomerDao.createButtonPanel( okButton ), "South" );
		
		// Focus the OK button when the dialog opens
		addWindowListener( new FocusOnOpenListener2(this,okButton) );
		// Sized and centred over the owner here, but not made visible.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}	
}
