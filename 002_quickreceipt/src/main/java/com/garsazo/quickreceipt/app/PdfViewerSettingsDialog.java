/*
 * Modal dialog where the user sets the external program used to open PDFs and stores it as the
 * PDF_VIEWER setting. The constructor only wires the Escape key and the save and cancel listeners.
 * buildLayout must be called next: it creates pathField, lays out the controls for the platform
 * and shows the dialog, blocking until the dialog closes. On Windows the user types or browses for
 * a path; on the Mac the field is left empty and a default radio option is shown under the
 * message. saveSettings, called from the save or OK button, writes the trimmed path, commits, and
 * copies the path into MainFrame.pdfViewerPath.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class PdfViewerSettingsDialog extends JDialog {

	/**
	 * These fields are package-private so the listeners in this package can read owner, strings
	 * and pathField directly.
	 */
	JFrame owner;
	Messages strings;
	JTextField pathField;

	private ActionListener saveListener;
	private ActionListener cancelListener;

	public PdfViewerSettingsDialog(JFrame owner, Messages strings) {
		super(owner, "", true);

		JRootPane rootPane = getRootPane();
		// Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape (key code 27) works while
		// any child of the root pane has focus.
		InputMap imap = rootPane.getInputMap(1);

		imap.put(KeyStroke.getKeyStroke(27, 0), "escape");

		ActionMap amap = rootPane.getActionMap();

		amap.put("escape", new CloseDialogAction(this));

		this.saveListener = new SaveSettingsListener(this);
		this.cancelListener = new CancelSettingsListener(this);

		this.owner = owner;
		this.strings = strings;
	}

	public final void buildLayout() {
		setTitle(this.strings.getString("viewerFrame.viewerSettings"));

		JPanel basePanel = new JPanel();
		// Axis 3 is PAGE_AXIS, which stacks the message and the controls from top to bottom.
		basePanel.setLayout(new BoxLayout(basePanel, 3));

		if (ReceiptUtils.isWindows()) {
			String msg = "textMesg.PDFViewer";

			basePanel.add(AppUtil.createMessagePanel("textMesg.PDFViewer", (String[]) null));

			JPanel displayPanel = new JPanel(new FormLayout());
			displayPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			JLabel pdfViewerLabel = new JLabel(this.strings.getString("viewerFrame.pdfViewer") + " : ");

			displayPanel.add(pdfViewerLabel);

			JPanel selectPanel = new JPanel();

			this.pathField = new JTextField(20);
			// The field starts from the path currently held in MainFrame.pdfViewerPath.
			this.pathField.setText(MainFrame.pdfViewerPath);
			this.pathField.setToolTipText(this.strings.getString("tip.selectPDFViewer"));

			selectPanel.add(this.pathField);

			JButton browseButton = new JButton(IconLoader.loadIcon("images/folder16.png"));
			browseButton.setText(this.strings.getString("button.browse"));
			browseButton.setSize(20, 20);
			browseButton.setMargin(new Insets(0, 5, 0, 5));
			browseButton.setBorderPainted(true);
			browseButton.addActionListener(new PdfViewerBrowseListener(this));
			browseButton.setToolTipText(this.strings.getString("tip.selectPDFViewer"));

			selectPanel.add(browseButton);
			displayPanel.add(selectPanel);
			basePanel.add(displayPanel);

		} else if (ReceiptUtils.isMac()) {
			String msg = "textMesg.PDFViewerMac";

			basePanel.add(AppUtil.createMessagePanel("textMesg.PDFViewerMac", (String[]) null));
			basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			JPanel defaultViewerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			defaultViewerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			this.pathField = new JTextField(20);
			// On the Mac the field is never added to the layout, so saving from here stores an
			// empty path.
			this.pathField.setText("");

			JRadioButton defaultRadio = new JRadioButton(this.strings.getString("zoomFrame.default"));

			defaultRadio.setSelected(true);

			defaultViewerPanel.add(defaultRadio);
			basePanel.add(defaultViewerPanel);
		}

		getContentPane().add(basePanel, "Center");

		JPanel controlPanel = new JPanel();
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		// Windows gets Save and Cancel buttons. The Mac gets only OK, wired to the same save
		// listener, and Escape is the way out.
		if (ReceiptUtils.isWindows()) {
			JButton saveButton = new JButton(this.strings.getString("button.save"));
			saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
			saveButton.addActionListener(this.saveListener);
			buttonPanel.add(saveButton);

			JButton cancelButton = new JButton(this.strings.getString("button.cancel"));
			cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(this.cancelListener);
			buttonPanel.add(cancelButton);

		} else if (ReceiptUtils.isMac()) {
			JButton okButton = new JButton(this.strings.getString("button.ok"));
			okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
			okButton.addActionListener(this.saveListener);
			buttonPanel.add(okButton);
		}

		controlPanel.add(buttonPanel);
		getContentPane().add(controlPanel, "South");

		// The size is fixed to the packed preferred size, and setVisible blocks because the dialog
		// is modal.
		pack();
		setResizable(false);
		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		setLocationRelativeTo(this.owner);
		setVisible(true);
	}

	final void saveSettings() {
		// Try-with-resources closes the connection whether or not saving succeeds.
		try (Connection conn = AppUtil.openDatabase()) {

			AppPaths paths = new AppPaths();
			paths.setKey("PDF_VIEWER");
			paths.setValue(this.pathField.getText().trim());

			paths.save(conn);

			conn.commit();

			// The shared path is updated only after the commit, so after a failure
			// MainFrame.pdfViewerPath keeps its old value.
			MainFrame.pdfViewerPath = paths.getValue();

			dispose();

		} catch (Exception exc) {
			// Any failure is only printed, and the dialog stays open so the user can retry or
			// cancel.
			exc.printStackTrace();
		}
	}
}
