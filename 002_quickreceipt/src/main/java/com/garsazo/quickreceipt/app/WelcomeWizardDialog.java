/*
 * Modal quick-start dialog that shows an HTML welcome message, a "don't show" checkbox and a
 * clickable guide icon. The constructor reads the stored SHOW_WIZARD setting into showWizard, then
 * builds and packs the layout, but it does not make the window visible. The checkbox flips
 * showWizard through DontShowWizardListener. The value is saved as "true" or "false" when the
 * guide icon is clicked or when the user closes the window.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class WelcomeWizardDialog extends JDialog {

	private JFrame owner;

	Messages strings;

	/**
	 * Shared with the checkbox and save listeners. It stays true unless the stored setting is
	 * exactly "false".
	 */
	boolean showWizard = true;

	public WelcomeWizardDialog(JFrame owner, Messages strings) {
		super(owner, "", true);

		this.owner = owner;

		// A stored value of "false" hides the wizard; read failures keep the default
		try (Connection conn = AppUtil.openDatabase()) {

			AppPaths paths = new AppPaths();
			paths.setKey("SHOW_WIZARD");

			paths.load(conn);

			// Any other stored value, such as "true", keeps the default of showing the wizard.
			if (paths.getValue().equals("false")) {
				this.showWizard = false;
			}

		} catch (SQLException | AppException ignored) {
		}
		this.strings = strings;

		setTitle(strings.getString("welcomeScreen.quickStartGuide"));

		JPanel messageContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
		messageContainer.setBackground(Color.WHITE);
		messageContainer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		StringBuilder strBuf = new StringBuilder();
		// The label text is HTML, so the font name and the message strings from the Messages
		// bundle are inserted as markup. They form a two-column table with the title on the left
		// and the guide statements on the right.
		strBuf.append("<html>").append("<body bgcolor='#85DED8' width='100%' height='300'>").append("<table cellpadding='5' cellspacing='5' border='0' align='center'>").append("<tr><td align='left' width='350' valign='top'")
				.append("><br><br><font style='font-family:").append(strings.getFontName()).append(";").append("font-weight:bold;font-size:20px;color:#000000;'>Quick Receipt<br><font style='color:#4A596E;'>").append(strings.getString("welcomeScreen.quickStartGuide"))
				.append("</font></td><td align='right' width='150' valign='top'").append("><font style='color:#FFFFFF;font-family:").append(strings.getFontName()).append(";").append("font-size:10px;font-weight:bold'>")
				.append("<br><br><font style='font-weight:bold;font-size:12px'>").append(strings.getString("welcomeScreen.quickStartGuide")).append("</font> ").append(strings.getString("welcomeScreen.qsgStmt1")).append("<br>").append(strings.getString("welcomeScreen.qsgStmt2"))
				.append("<br><br> ").append(strings.getString("welcomeScreen.qsgStmt3")).append("<br>").append(strings.getString("welcomeScreen.qsgStmt4")).append("<br>").append(strings.getString("welcomeScreen.qsgStmt5")).append("<br>")
				.append(strings.getString("welcomeScreen.qsgStmt6")).append("<br><br>").append(strings.getString("welcomeScreen.qsgStmt7")).append(" <br>").append(strings.getString("welcomeScreen.qsgStmt8")).append("<br>").append("</font></td>").append("</tr>")
				.append("</table>").append("</body>").append("</html>");

		JLabel messageLabel = new JLabel(strBuf.toString());

		messageContainer.add(messageLabel);
		getContentPane().add(messageContainer, "Center");

		JLabel guideIcon = new JLabel(IconLoader.loadIcon("images/btnGo.png"));

		guideIcon.addMouseListener(new WizardGuideMouseListener(this));

		final JCheckBox wizardCheckBox = new JCheckBox(strings.getString("welcomeScreen.dontShowWizard"));

		// The checkbox shows the inverse of showWizard, so a saved "false" opens with the box
		// ticked.
		if (!this.showWizard) {
			wizardCheckBox.setSelected(true);
		}

		wizardCheckBox.addActionListener(new DontShowWizardListener(this, wizardCheckBox));
		wizardCheckBox.setBackground(Color.WHITE);
		wizardCheckBox.setFocusable(false);

		// FlowLayout 0 is LEFT and 2 is RIGHT, which puts the checkbox and the guide icon at
		// opposite ends of the two-column bottom row.
		JPanel showWizardPanel = new JPanel(new FlowLayout(0));
		showWizardPanel.setBackground(Color.WHITE);
		showWizardPanel.add(wizardCheckBox);

		JPanel guidePanel = new JPanel(new FlowLayout(2));
		guidePanel.setBackground(Color.WHITE);
		guidePanel.add(guideIcon);

		JPanel gridContainerPanel = new JPanel();
		gridContainerPanel.setBackground(Color.WHITE);
		gridContainerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		gridContainerPanel.setLayout(new GridLayout(0, 2));
		gridContainerPanel.add(showWizardPanel);
		gridContainerPanel.add(guidePanel);

		getContentPane().add(gridContainerPanel, "South");

		// Saves the checkbox choice when the user closes the window.
		addWindowListener(new WizardWindowListener(this));

		pack();
		setResizable(false);
		// Centred over the owner; making the dialog visible is left to the caller.
		setLocationRelativeTo(owner);
	}
}
