/*
 * Modal trial-version dialog whose constructor builds everything. It holds an optional clickable
 * ad image on the left, and in the centre an HTML label whose text comes from Messages and
 * includes a trial-day count computed from stored state. A bottom row holds close and order
 * buttons. Close disposes the dialog through CloseDialogListener, while the order button and the
 * ad image only report a click through Analytics. The constructor never calls setVisible, so
 * callers must show it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

public final
class UnregisteredDialog
extends JDialog {
	public UnregisteredDialog(
		final JFrame	owner,
		final Messages	msgs,
		final Icon		adIcon,
		final boolean	isTrial) {
		// The title starts empty and is set from Messages just below, which needs messages
		// assigned first.
		super(owner, "", true);

		this.messages = msgs;
		this.setTitle(this.messages.getMessage("unregisteredBox.name"));

		final JPanel adPanel = new JPanel();
		// Without an icon no ad panel is added, so the WEST region stays empty.
		if (adIcon != null) {
			final JLabel adImage = new JLabel(adIcon);
			adImage.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			// Clicking the image reports the same order event as the buy button; the hand cursor
			// marks it as clickable.
			adImage.addMouseListener(new OrderIconListener(this));
			adImage.setCursor(new Cursor(Cursor.HAND_CURSOR));
			adPanel.add(adImage);
			this.getContentPane().add(adPanel, BorderLayout.WEST);
		}

		final String titleStr = this.messages.getMessage("unregisteredBox.title");
		final JTextArea titleTA = new JTextArea(titleStr);
		titleTA.setBorder(new EmptyBorder(5, 10, 5, 10));
		titleTA.setFont(new Font(
			MainFrame.fontName,
			Font.BOLD,
			ReceiptUtils.scaleForScreen(12)));
		titleTA.setEditable(false);
		titleTA.setBackground(this.getBackground());

		final JPanel mesgPanel = new JPanel();
		mesgPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mesgPanel.setLayout(new BoxLayout(mesgPanel, BoxLayout.Y_AXIS));

		final String brownColor = "#000000";
		final StringBuilder refStr = new StringBuilder();

		// Calculate correct number of free days for the trial version 
		int freeDaysUsed = 0;
		// Opens the database, loads the stored state through AppPaths and decrypts the days value.
		// If either exception comes before the count is set, the count stays 0: AppException is
		// swallowed silently and SQLException is printed.
		try {
				Connection conn = AppUtil.openDatabase();					
				final AppPaths appPaths = new AppPaths();
				appPaths.setBasePath(AppPaths.getBasePath());
				appPaths.loadState(conn);
				final String daysStr = AppUtil.decrypt(appPaths.getEncryptedDays());
				// An empty decrypted value shows 30 days.
				if (daysStr.length() == 0) {
					freeDaysUsed = 30;
                } else {
                	// Works out to 30 minus the stored number, so a stored 12 gives 18; a stored
                	// value above 30 goes negative and is clamped below.
                	freeDaysUsed = 31 - Integer.parseInt(daysStr) - 1;
                }
				conn.close();
		} catch (AppException ae) {
			;
		} catch (SQLException sqe) {
			sqe.printStackTrace();
		}
		
		// Clamps any negative result, so the label never shows a negative count.
		if (freeDaysUsed < 0) {
			freeDaysUsed = 0;
		}

		// The body is built as HTML, which JLabel renders with its fonts, colours and list;
		// freeDaysUsed is inserted bold and underlined between two message strings.
		refStr.append("<html><body>")
		  .append(" <br> <font style='font-family:")
		  .append(this.messages.getFontFamily())
		  .append(";font-size:10px;font-weight:normal;color:")
		  .append(brownColor)
		  .append("'>")
	      .append(" <font style='font-weight:bold;font-size:20px;color:#000000'>Quick Receipt <font style='color:#4A596E;'>")
		  .append(this.messages.getMessage("unregisteredBox.trialVersion"))
		  .append("</font></font> <br><br> ")		  		  
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt1"))
		  .append(" <br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt2"))
		  .append(" <br><br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt14"))
		  .append(" <font style='font-size:13px;'><u><b>")
		  .append(freeDaysUsed)
		  .append("</b></u></font> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt15"))
		  .append(" <br><br> <font style='font-weight:bold;font-size:12px;color:#941111'>")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt3"))
		  .append(" </font> <br><br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt4"))
		  .append(" <br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt5"))
		  .append(" <br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt6"))
		  .append("  <br> <ul> <li>")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt7"))
		  .append("<br></li> <li>")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt9"))
		  .append("<br></li></ul> <br><font style='color:#00000'> &copy;&nbsp;&nbsp;")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt11"))
		  .append("   <br> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt12"))
		  .append(" <br> <i> ")
		  .append(this.messages.getMessage("unregisteredBox.trialVersionStmt13"))
		  .append("</font></i> </font> </body></html>");

		final JLabel refLabel = new JLabel(refStr.toString());
		mesgPanel.add(refLabel);

		this.getContentPane().add(mesgPanel, BorderLayout.CENTER);

		// Prepare the button panel, that will contain all the buttons appearing in this
		// panel.
		final Font btnFontBold = new Font(
			this.messages.getFontFamily(),
			Font.BOLD,
			ReceiptUtils.scaleForScreen(14));
		// Both button fonts use the message font family at size 14 scaled for the screen; the
		// order button gets the bold one.
		final Font btnFont = new Font(
			this.messages.getFontFamily(),
			Font.PLAIN,
			ReceiptUtils.scaleForScreen(14));

		// The continue button is created but not shown.
		new JButton(this.messages.getMessage("button.continue"));

		final JButton closeBtn = new JButton(this.messages.getMessage("button.close"));
		final CloseDialogListener closeDialogListener = new CloseDialogListener(this);
		closeBtn.setForeground(ReceiptUtils.hexToColor("#333333"));
		closeBtn.setFont(btnFont);
		// The close button disposes the dialog without reporting anything.
		closeBtn.addActionListener(closeDialogListener);

		final JButton buyNowBtn = new JButton(this.messages.getMessage("button.order"));
		buyNowBtn.setFont(btnFontBold);
		buyNowBtn.setOpaque(true);
		buyNowBtn.setBackground(ReceiptUtils.hexToColor("FFE0E0"));
		buyNowBtn.setForeground(ReceiptUtils.hexToColor("A20606"));
		final Icon buyNowIcon = IconLoader.loadIcon("images/buy-now-big-arrow.png");
		buyNowBtn.setIcon(buyNowIcon);
		buyNowBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		buyNowBtn.addActionListener(new OrderButtonListener(this));
		// DialogWindowListener receives the window events; because DO_NOTHING_ON_CLOSE is set
		// below, the title-bar close does nothing unless that listener acts.
		this.addWindowListener(new DialogWindowListener(this));

		final JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeBtn);
		buttonPanel.add(buyNowBtn);
		
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog to the HTML label and buttons before it is centred on the owner.
		this.pack();
		this.setResizable(true);
		this.setLocationRelativeTo(owner);

		// Default focus to the order button
		this.getRootPane().setDefaultButton(buyNowBtn);
		// The order button is the root pane's Enter default and asks for initial focus.
		buyNowBtn.requestFocusInWindow();

		// Default close operation to not do anything
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	private Messages messages;
}
