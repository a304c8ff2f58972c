/*
 * Builds the modal license details dialog over the main frame, with an icon on the west and a
 * centre column of HTML labels. The column shows the trial days left, the feature rows, the price
 * note and extras, and a license/close button row sits on the south. The price note and the
 * buttons get small listener classes that hold this dialog; LicenseOkListener reads the
 * package-private owner field and casts it to MainFrame to call register. All content is fixed at
 * construction, so nothing refreshes the days-left figure while the dialog stays open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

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
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 *  LicenseDetailsDialog.java - Presents information about the value
 *  the Quick Receipt license offers and the cost.
 */

public final class LicenseDetailsDialog extends JDialog {
	
    /**
     * Read by LicenseOkListener, which casts it to MainFrame, so the frame passed in must be a
     * MainFrame for the license button to work.
     */
    JFrame owner;
    private Localizer messages;

	public LicenseDetailsDialog(final JFrame mainFrame, final Localizer lm) {
		super(mainFrame, "", true);
		
        JRootPane rootPane = getRootPane();
        
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes Escape fire while focus is on
        // any component inside the dialog.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escapeKey, "escape");

        ActionMap actionMap = rootPane.getActionMap();
        // The key string ties the input map entry to this action, so both maps must use the same
        // name.
        actionMap.put("escape", new EscapeKeyAction2(this));
        
        owner = mainFrame;
        messages = lm;
        
		setTitle(messages.getString("unregisteredBox.appName"));
		JPanel iconPanel = new JPanel();
		iconPanel.add(new JLabel(ImageLoader.loadIcon("images/icon_96x96.png")));
		getContentPane().add(iconPanel, BorderLayout.WEST);
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        // Not clamped: a usage count of 12 gives 18, while 35 gives -5, which is shown as is.
        int daysLeft = 30 - AppHelpers.getUsageCount();
        
        String text =
            	"<html><body><br><font style='font-family:" + messages.getFontName() + ";"
                + "font-size:10px;font-weight:normal'>"
            	+ "<font style='font-weight:bold;font-size:16px'> " + 
                    messages.getString("unregisteredBox.licenseDetailstitle")
            		+ "</font> <br><br> " +
            	messages.getString("unregisteredBox.licenseDetails1") + "<br>" +
				messages.getFormatted("unregisteredBox.licenseDetails2",
					new String[] { String.valueOf(daysLeft) }) + "<br>" +
            	
            	"<p style='padding-top:20;'>" +
					messages.getString("unregisteredBox.licenseDetails4") +
				"</p>" + 

                "<p style='padding-top:8;padding-left:8;'> • " +
            	    messages.getString("unregisteredBox.trialVersionStmt4") +
            	" : " + "<i>" +
                    messages.getString("unregisteredBox.trialVersionStmt4a") + "</i>" +
                "</p>" + 
                "<p style='padding-top:8;padding-left:8;'> • " +
            	    messages.getString("unregisteredBox.trialVersionStmt5") +
            	" : " + "<i>" +
                    messages.getString("unregisteredBox.trialVersionStmt5a") + "</i>" +
                "</p>" + 
                "<p style='padding-top:8;padding-left:8;'> • " +
            	    messages.getString("unregisteredBox.trialVersionStmt6") +
            	" : " + "<i>" +
                    messages.getString("unregisteredBox.trialVersionStmt6a") + "</i>" +
                "</p>" +

                "<br>" +
                "</body></html>";
        
        JLabel info = new JLabel(text);
        
        messagePanel.add(info);

        // Zero gaps and leading alignment keep the note flush with the HTML label above.
        JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JLabel note = new JLabel(messages.getFormatted("unregisteredBox.licenseDetails10",
        	new String[] { messages.getString("ccFrame.price") }));

    	Font boldMainFont = new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForDisplay(14));

    	note.setFont(boldMainFont);
        note.setForeground(AppHelpers.redColor);
        // The listener ignores its dialog argument and acts on the hovered label itself.
        MouseListener licensedetails = new LicenseBoxMouseListener(this);
        note.addMouseListener(licensedetails);
        p4.add(note);
        // An alignmentX of 0 pins this row to the left edge of the Y_AXIS box column, matching p5.
        p4.setAlignmentX(0.0f);
        messagePanel.add(p4);

        Font italicMainFont = new Font(MainFrame.uiFont, Font.ITALIC, ReceiptUtils.scaleForDisplay(12));

        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JLabel note4 = new JLabel(messages.getString("unregisteredBox.moneyback1"));
        note4.setFont(italicMainFont);
        p5.add(note4);
        // The 20-pixel left inset indents the money-back line under the price note.
        p5.setBorder(new EmptyBorder(0, 20, 0, 0));
        p5.setAlignmentX(0f);
        messagePanel.add(p5);

        String extras =
			"<html><body><br><font style='font-family:" + messages.getFontName() + ";"
            + "font-size:10px;font-weight:normal'>"
        	+ "<u>" + 
                messages.getString("unregisteredBox.licenseDetails11") + "</u><br>" +
            messages.getString("unregisteredBox.licenseDetails12") +
            "<br><br></body></html>";

        JLabel extrainfo = new JLabel(extras);

        messagePanel.add(extrainfo);

        // wrapComponent and createButtonPanel are shared helpers that the trial and welcome
        // dialogs also use.
        getContentPane().add(CustomerDao.wrapComponent(messagePanel), BorderLayout.CENTER);

        JButton licenseButton = new JButton(messages.getString("unregisteredBox.licenseDetails13"));
        // Confirming disposes this dialog before the owner's register call runs, as
        // LicenseOkListener orders it.
        ActionListener orderAction = new LicenseOkListener(this);
        licenseButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        licenseButton.addActionListener(orderAction);


        JButton closeButton = new JButton(messages.getString("button.close"));
        ActionListener closeAction = new LicenseCloseListener(this);
        closeButton.addActionListener(closeAction);

        getContentPane().add(CustomerDao.createButtonPanel(licenseButton, closeButton), BorderLayout.SOUTH);

        // pack must run before setLocationRelativeTo so the centring uses the final size;
        // setResizable(false) then fixes that size.
        pack();
        setResizable(false);
        setLocationRelativeTo(mainFrame);
    }
}
