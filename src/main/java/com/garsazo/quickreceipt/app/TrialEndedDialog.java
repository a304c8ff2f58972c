/*
 * Builds the modal trial status dialog, choosing its title, message and bottom panel from
 * trialDays, then packs it and centres it on the screen. The order and close buttons get listener
 * classes that hold this dialog. When trialDays is zero or less, an extra italic extend-trial
 * label is added under the buttons and wired to ExtendTrialMouseListener. The mainFrame argument
 * is not used for ownership or placement.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 *  TrialEndedDialog.java - presents the evaluation limitations.
 */

public final class TrialEndedDialog extends JDialog {
    private Localizer messages;

	public TrialEndedDialog(JFrame mainFrame, Localizer lm, int trialDays) {
		// The cast selects the JDialog(Frame, String, boolean) constructor, which a bare null
		// would leave ambiguous; with no owner, the dialog is modal yet not tied to the main
		// frame.
		super((Frame)null, "", true);
		
		messages = lm;

		setTitle(messages.getString("unregisteredBox.trialsEndTitle1"));
		// Any value except -1 switches to the second title; for example, 0 and 7 both get
		// trialsEndTitle2.
		if(trialDays != -1)
			setTitle(messages.getString("unregisteredBox.trialsEndTitle2"));
		JPanel iconPanel = new JPanel();
		iconPanel.add(new JLabel(ImageLoader.loadIcon("images/info32.png")));
		getContentPane().add(CustomerDao.wrapComponent(iconPanel), BorderLayout.WEST);
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        String text =
        	"<html><body><font style='font-weight:bold'>" + 
                messages.getString("unregisteredBox.trialsEndTitle1") + "</font> <br><br> " +
        	   
                messages.getFormatted("unregisteredBox.trialsEndMesg1",
                    new String[] { "30" }) + "<br><br>";

        // Nonzero values replace the default text: 7 gives trialsEndMesg2 filled with 7, while 0
        // keeps trialsEndMesg1 filled with the literal 30.
        if (trialDays != 0) {
            text =
                "<html><body><font style='font-weight:bold'>" + 
                	messages.getString("unregisteredBox.trialsEndTitle2") + "</font> <br><br> " +
                	
                    messages.getFormatted("unregisteredBox.trialsEndMesg2",
                        new String[] { String.valueOf(trialDays) }) + "<br><br>";
        }

        JLabel info = new JLabel(text);
        messagePanel.add(info);
        getContentPane().add(CustomerDao.wrapComponent(messagePanel), BorderLayout.CENTER);
        // Both fonts use the main frame's UI font name at the same scaled size 12 and differ only
        // in weight.
        Font boldFont = new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForDisplay(12));

    	Font defFont = new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(12));

    	JButton closeButton = new JButton(messages.getString("button.close"));
		ActionListener closeAction = new TrialEndedCloseListener(this);
		closeButton.setFont(defFont);
		closeButton.addActionListener(closeAction);
		closeButton.setAlignmentY(0f);
		// Neither button takes focus, so no button shows a focus ring when the dialog opens.
		closeButton.setFocusable(false);
		closeButton.setFocusPainted(false);

        JButton orderButton = new JButton(messages.getString("button.order"));
        orderButton.setFocusable(false);
        orderButton.setFocusPainted(false);
		orderButton.setFont(boldFont);
		orderButton.setForeground(AppHelpers.redColor);
		orderButton.setOpaque(true);
		orderButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
    
		ActionListener orderAction = new TrialOrderListener(this);
		orderButton.addActionListener(orderAction);
 		// Zero or negative days stack the button row and a right-aligned extend-trial label in one
 		// Y_AXIS panel; positive days add only the button row.
 		if (trialDays <= 0) {
			JPanel dp = new JPanel();
			dp.setLayout(new BoxLayout(dp, BoxLayout.Y_AXIS));
			dp.add(CustomerDao.createButtonPanel(orderButton, closeButton));
			JLabel dl = new JLabel(messages.getString("unregisteredBox.extendTrial"));
			Font dfont = dl.getFont();
			dfont= dfont.deriveFont(Font.ITALIC);
			dl.setFont(dfont);
			dl.setBorder(new EmptyBorder(10, 10, 10, 10));
			MouseListener dcl = new ExtendTrialMouseListener(this);
			dl.addMouseListener(dcl);
			JPanel dp2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			dp2.add(dl);
			dp.add(dp2);
			getContentPane().add(dp, BorderLayout.SOUTH);
		} else {
			getContentPane().add(CustomerDao.createButtonPanel(orderButton, closeButton), BorderLayout.SOUTH);
		}
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
