/*
 * Builds a modal About box over the main frame. It shows an optional picture, a localized title,
 * version and build details, the program jar's modification time, a masked license ID and the
 * license owner. All text is read from Messages and the license properties during construction, so
 * the dialog is a snapshot that does not update while open. Escape is bound to AboutEscapeAction,
 * and Enter and Escape are bound to the OK listener, which is also attached to a window listener
 * with the OK button. The layout is packed, fixed in size and centered on the parent before the
 * caller shows it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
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
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.AppInfo;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

//About popup for the program
@SuppressWarnings("serial")
public final class AboutDialog extends JDialog {

	//Constructor
	public AboutDialog(JFrame mainFrame, Messages controller, Icon picture) {
		// The title starts empty here and is set from the localized text once controller has been
		// stored.
		super(mainFrame, "", true);
		JRootPane rootPaneArg = getRootPane();
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape fire from
		// whichever child component holds focus.
		InputMap iMap = rootPaneArg.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap aMap = rootPaneArg.getActionMap();
		aMap.put("escape", new AboutEscapeAction(this));

		this.controller = controller;
		setTitle(controller.get("aboutBox.about"));
		JPanel picpanel = new JPanel();
		// With a null picture the west panel is never added, so the text panel fills the dialog.
		if (picture!=null) {
			JLabel pic = new JLabel(picture);
			pic.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			picpanel.add(pic);
			getContentPane().add(picpanel, BorderLayout.WEST);
		}
		String msgTitle = controller.get("aboutBox.title");
		JTextArea mesgTitle = new JTextArea(msgTitle);
		mesgTitle.setBorder(new EmptyBorder(5,10,5,10));
		
		mesgTitle.setFont(new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForScreen(12)));
		mesgTitle.setEditable(false);
		// Matching the dialog background makes the read-only text area look like a label, while
		// its text can still be selected.
		mesgTitle.setBackground(this.getBackground());

		JPanel mesgPanel = new JPanel();
		mesgPanel.setLayout(new BoxLayout(mesgPanel, BoxLayout.Y_AXIS));
		mesgPanel.add(mesgTitle);

		//Locate the program jar to show its modification time
		File exeFile = new File(AppPaths.getPath("APP_PATH") + "qreceipt.jar");
		// On Mac the jar is looked up in the base directory instead of the APP_PATH location. If
		// the file is absent, lastModified returns 0 and the epoch time is shown.
		if(ReceiptUtils.isMac()) {
			exeFile = new File(AppPaths.getBaseDir(), "qreceipt.jar");
		}


		String serial = AppUtil.readLicenseProperty("LICENSE_ID");
		String owner = AppUtil.readLicenseProperty("OWNER");

		if (serial!=null) {
			// Keeps the first 10 characters of the license ID and appends a fixed mask. For
			// example, ABCDE-FGHIJ-KLMNO becomes ABCDE-FGHIXXXX-XXXX.
			serial = serial.substring(0, 10) + "XXXX-XXXX";
		} else {
			serial = "";
		}

		// Missing license values become empty strings, so the joined message never shows the word
		// null.
		if (owner==null) {
			owner = "";
		}

		String mesg = controller.get("aboutBox.mesg0") + AppInfo.version;
		if (ReceiptUtils.isMac()) {
			// The m suffix follows the version number directly on Mac.
			mesg += "m";
		}
		mesg += controller.get("aboutBox.mesg1") + ReceiptUtils.toIsoDate(AppInfo.buildDate);
		// The date-time is formatted in the default locale's date-time style.
		mesg += controller.get("aboutBox.mesg5") + DateFormat.getDateTimeInstance().format(new Date(exeFile.lastModified()));
		mesg += controller.get("aboutBox.mesg2") + serial;
		mesg += controller.get("aboutBox.mesg6") + owner;
		
		JTextArea mesgStart = new JTextArea(mesg);
		mesgStart.setBorder(new EmptyBorder(5,10,5,10));
		mesgStart.setFont(new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForScreen(12)));
		mesgStart.setEditable(false);
		mesgStart.setBackground(this.getBackground());
		mesgPanel.add(mesgStart);

		JTextArea mesgEnd = new JTextArea(controller.get("aboutBox.mesg3"));
		mesgEnd.setBorder(new EmptyBorder(5,10,5,10));
		mesgEnd.setFont(new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForScreen(12)));
		mesgEnd.setEditable(false);
		mesgEnd.setBackground(this.getBackground());
		mesgPanel.add(mesgEnd);
		getContentPane().add(mesgPanel, BorderLayout.CENTER);
		JButton button = new JButton(controller.get("button.ok"));
		button.setIcon(IconLoader.loadIcon("images/ok16.png"));
		AboutOkListener OkActionListener = new AboutOkListener(this);
		button.addActionListener(OkActionListener);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(button);
		// Making OK the default button and also binding Enter in the focused window both route
		// Enter to the OK listener.
		getRootPane().setDefaultButton(button);
		getRootPane().registerKeyboardAction(OkActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Escape is also bound on the button panel to the OK listener, in addition to the
		// root-pane binding to AboutEscapeAction.
		buttonPanel.registerKeyboardAction(OkActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		WindowListener closer = new AboutWindowListener(this, button);
		addWindowListener(closer);
		// pack runs after all panels are added, so the fixed, non-resizable size fits the final
		// content.
		pack();
		setResizable(false);
		setLocationRelativeTo(mainFrame);
	}

	/**
	 * Kept for the dialog's lifetime; the shown code reads it only during construction.
	 */
	private Messages controller;
}
