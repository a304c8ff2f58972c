/*
 * Builds a modal dialog over the parent frame that shows the localized reinstall title and two
 * statements around a download link built from the language setting and product code. Escape, the
 * close button and the window listener each get a handler object holding this dialog. The content
 * is packed, fixed in size and centred on the parent, but the constructor never shows it, so the
 * caller must call setVisible.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Font;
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
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Modal notice that shows the reinstall text and a clickable download link.
 */
public final class ReinstallDialog extends JDialog {

	private Localizer messages;

	public ReinstallDialog(final JFrame parentFrame, Localizer messages) {
		// The third argument makes the dialog modal. The empty title is replaced once the
		// localizer is stored.
		super(parentFrame, "", true);
		JRootPane rootPane = getRootPane();
		// Escape disposes the dialog whichever child has focus.
		InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap am = rootPane.getActionMap();
		am.put("escape", new CloseReinstallAction(this));
		this.messages = messages;
		setTitle(this.messages.getString("reinstallBox.title"));
		JPanel reminderPanel = new JPanel();
		String sText = this.messages.getString("reinstallBox.title");
		JTextArea title = new JTextArea(sText);
		// The point size is scaled for the display.
		title.setFont(new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForDisplay(12)));
		title.setEditable(false);
		title.setBackground(getBackground());
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		// Swing renders a label whose text starts with html as HTML, so the title appears again
		// here in bold above the first statement.
		String stmt1 = "<html><body><font style='font-family:" + this.messages.getFontName()
				+ ";font-size:10px;font-weight:normal;color:000000;'> "
				+ "<font style='font-weight:bold;font-size:20px;color:#000000'><font style='color:#000000;'>"
				+ this.messages.getString("reinstallBox.title") + "</font> </font> <br><br> "
				+ this.messages.getString("reinstallBox.stmt1") + " <br></font> " + "</body></html>";
		centerPanel.add(new JLabel(stmt1));
		String language;
		// Maps the language setting to a path segment: zh gives chi, gb gives s_chi, and anything
		// else gives eng. MainFrame.language must be non-null.
		if (MainFrame.language.equalsIgnoreCase("zh")) {
			language = "chi";
		} else if (MainFrame.language.equalsIgnoreCase("gb")) {
			language = "s_chi";
		} else {
			language = "eng";
		}
		// The segment picked above goes into the path, so a gb setting yields a link under s_chi,
		// followed by the product code as the query value.
		String linkText = "https://www.vendor.example/" + language + "/getfile.php?product=" + MainFrame.productCode;
		JLabel linkLabel = new JLabel(linkText);
		linkLabel.setForeground(AppHelpers.blueColor);
		// The listener gets the same string the label shows, so the displayed link and the opened
		// one always agree.
		linkLabel.addMouseListener(new OpenUrlMouseListener(this, linkText));
		centerPanel.add(linkLabel);
		String stmt2 = "<html><body><font style='font-family:" + this.messages.getFontName()
				+ ";font-size:10px;font-weight:normal;color:000000;'>" + "<br> " + this.messages.getString("reinstallBox.stmt2") + " <br></font> "
				+ "</body></html>";
		centerPanel.add(new JLabel(stmt2));
		getContentPane().add(CustomerDao.wrapComponent(centerPanel), BorderLayout.CENTER);
		JButton closeBtn = new JButton(this.messages.getString("button.close"));
		closeBtn.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		closeBtn.addActionListener(new CloseReinstallListener(this));
		addWindowListener(new ReinstallWindowListener(this));
		getContentPane().add(CustomerDao.createButtonPanel(closeBtn), BorderLayout.SOUTH);
		// The dialog is packed before it is positioned because setLocationRelativeTo needs the
		// final size to centre it on the parent.
		pack();
		setResizable(false);
		setLocationRelativeTo(parentFrame);
		// The title-bar close acts only through window listeners such as the one added above.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
}
