/*
 * Builds the modal trial version dialog from three parts: a 150 by 350 side image painted in code
 * with the price, lifetime and money-back lines; an HTML message column with the days left and the
 * feature rows; and an order/close button row. The image is drawn once into a BufferedImage and
 * shown through a JLabel, so the text on it is fixed at construction. Button clicks go to
 * UnregisteredOrderListener and UnregisteredCloseListener, and both of them dispose this dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * 	 UnregisteredDialog.java - presents information about limitations
 * 	 of using the unregistered version.
 */

public final class UnregisteredDialog extends JDialog {
    
	private Localizer messages;
	
	public UnregisteredDialog(final JFrame owner, final Localizer po) {
		super(owner, "", true);
		messages = po;
		setTitle(messages.getString("unregisteredBox.appName") + 
			" " + messages.getString("unregisteredBox.trialVersion"));

        JPanel iconPanel = new JPanel();
        // The teal fill shows through wherever the drawn picture is transparent.
        BufferedImage image = new BufferedImage(150, 350, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setColor(AppHelpers.tealAccent);
        g2d.fillRect(0, 0, 150, 350);
        Image img = ImageLoader.loadIcon("images/unregtower.png").getImage();
        // The picture is stretched to fill the whole 150 by 350 area, whatever its own size.
        g2d.drawImage(img, 0, 0, 150, 350, null);
        g2d.setColor(Color.BLACK);
        Font brFont = new Font("SansSerif", Font.PLAIN, 12);
        // FontRenderContext(null, true, true) measures with an identity transform, antialiasing
        // and fractional metrics, so getAdvance matches how the text is drawn.
        TextLayout price = new TextLayout(messages.getString("ccFrame.price"), brFont.deriveFont(19f), new FontRenderContext(null, true, true));
        // Horizontal centring: x is (150 - advance) / 2, so a 90-pixel price starts at 30; the 150
        // passed as y is the baseline, not the top.
        price.draw(g2d, (150f - price.getAdvance()) / 2, 150f);
        TextLayout forLifetime = new TextLayout(messages.getString("unregisteredBox.forlifetimelicense"), brFont.deriveFont(12f), new FontRenderContext(null, true, true));
        forLifetime.draw(g2d, (150f - forLifetime.getAdvance()) / 2.0f, 168f);
        Font fontCourier = new Font("SansSerif", Font.ITALIC, 12);
        TextLayout zone1 = new TextLayout(messages.getString("unregisteredBox.moneyback2"), fontCourier.deriveFont(11f), new FontRenderContext(null, true, true));
        if((150f - zone1.getAdvance()) <= 0f)
        	zone1 = new TextLayout(messages.getString("unregisteredBox.moneyback2"), fontCourier.deriveFont(10f), new FontRenderContext(null, true, true));
        // The three baselines at 150, 168 and 184 stack the price and two smaller lines with fixed
        // gaps.
        zone1.draw(g2d, (150f - zone1.getAdvance()) / 2.0f, 184f);
        iconPanel.add(new JLabel(new ImageIcon(image)));
		getContentPane().add(iconPanel, BorderLayout.WEST);

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

        // Same unclamped arithmetic as the license dialog: a usage count of 12 gives 18 days.
        int daysLeft = 30 - AppHelpers.getUsageCount();
        
        // The HTML body includes the days-left figure and a paragraph coloured with
        // AppHelpers.redColor, converted by ReceiptUtils.colorToHex, so it matches the order
        // button's red text.
        String text_eng = 
        "<html><body><br><font style='font-family:" + messages.getFontName() + 
        	";'><p style='font-weight:bold;font-size:16px;'>" +
        	messages.getString("unregisteredBox.appName") + " " + 
        	messages.getString("unregisteredBox.trialVersion") +
        	"</p>" +

        "<p style='padding-top:20;'>" +
        	messages.getFormatted("unregisteredBox.trialVersionStmt1",
				new String[] {String.valueOf(daysLeft)}) +
        "</p>" +
        
        "<p style='padding-top:20;font-weight:bold;font-size:10px;color:#"+ ReceiptUtils.colorToHex(AppHelpers.redColor) + "'>" +
        	messages.getString("unregisteredBox.trialVersionStmt2") + " " +
        "</p>" +

        "<p style='padding-top:20;'>" +
        	messages.getString("unregisteredBox.trialVersionStmt3") + 
        "</p>" + 
        "<p style='padding-top:8;padding-left:8;'> • " +
        	messages.getString("unregisteredBox.trialVersionStmt4") +
    	" - " + "<i>" +
        	messages.getString("unregisteredBox.trialVersionStmt4a") + "</i>" +
        "</p>" + 
        "<p style='padding-top:8;padding-left:8;'> • " +
        	messages.getString("unregisteredBox.trialVersionStmt5") +
    	" - " + "<i>" +
        	messages.getString("unregisteredBox.trialVersionStmt5a") + "</i>" +
        "</p>" + 
        "<p style='padding-top:8;padding-left:8;'> • " +
            messages.getString("unregisteredBox.trialVersionStmt6") +
        " - " + "<i>" +
            messages.getString("unregisteredBox.trialVersionStmt6a") + "</i>" +
        "</p>" + 

        "<p style='padding-top:50;'>" +
        " &copy;&nbsp;&nbsp;" +
            messages.getString("unregisteredBox.trialVersionStmt11") + "<br>" +
            messages.getString("unregisteredBox.trialVersionStmt12") + " <br><i>" +
            messages.getString("unregisteredBox.trialVersionStmt13") + 
        "</i></body></html>";

        JLabel info = new JLabel(text_eng);
        messagePanel.add(info);
        
        getContentPane().add(CustomerDao.wrapComponent(messagePanel), BorderLayout.CENTER);
        
		JLabel dummy = new JLabel();
		// The empty JLabel supplies the look and feel's default label font, from which the bold
		// order button font is derived.
		Font defFont = dummy.getFont();
		
		JButton closeButton = new JButton(messages.getString("button.close"));
		ActionListener closeAction = new UnregisteredCloseListener(this);
		closeButton.addActionListener(closeAction);
		closeButton.setFocusable(false);
		closeButton.setFocusPainted(false);
		
		JButton orderButton = new JButton(messages.getString("button.order"));
		// deriveFont(int) changes only the style and keeps the default size.
		orderButton.setFont(defFont.deriveFont(Font.BOLD));
		orderButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		orderButton.setForeground(AppHelpers.redColor);
		orderButton.setOpaque(true);
		ActionListener orderAction = new UnregisteredOrderListener(this);
		orderButton.addActionListener(orderAction);
		// Both buttons refuse focus, so neither shows a focus ring or takes the keyboard when the
		// dialog opens.
		orderButton.setFocusable(false);
		orderButton.setFocusPainted(false);
		
		getContentPane().add(CustomerDao.createButtonPanel(orderButton, closeButton), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}
	
}
