/*
 * Modal dialog showing read-only facts about one file: its type, name and folder, and for
 * non-empty files its size in bytes and last-modified time. The type label comes from the
 * NumberSequence entries when one matches the file's extension. The Escape key and the close
 * button only dispose the dialog, and showDialog blocks until that happens.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class PropertiesDialog extends JDialog {
	private JFrame owner;
	private Localizer bundle;
	private File file;
	private ActionListener closeListener;

	public PropertiesDialog(JFrame owner, Localizer bundle, File file) {
		super(owner, "", true);

		JRootPane rootPane = getRootPane();

		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new PropertiesEscapeAction(this));

		this.closeListener = new PropertiesCloseListener(this);

		this.owner = owner;
		this.bundle = bundle;
		this.file = file;
	}

	public final void showDialog() {
		setTitle(this.bundle.getString("propertiesFrame.properties"));

		JPanel panel = new JPanel(new WrapLayout());

		// The default type is the upper-cased extension, so 'pdf' gives 'PDF'. The loop below
		// replaces it with the rename of the first sequence whose extension matches, ignoring
		// case.
		ArrayList sequences = NumberSequence.getAll();String typeName = ReceiptUtils.getFileExtension(this.file).toUpperCase();
		for (NumberSequence sequence : (ArrayList<NumberSequence>) sequences) {
			if (sequence.getExt().equalsIgnoreCase(ReceiptUtils.getFileExtension(this.file))) {
				typeName = sequence.getRename();
				break;
			}

		}

		panel.add(new JLabel(this.bundle.getString("propertiesFrame.type") + " : "));

		panel.add(new JLabel(typeName));

		panel.add(new JLabel(this.bundle.getString("propertiesFrame.rawFilename") + " : "));

		panel.add(new JLabel(this.file.getName()));

		panel.add(new JLabel(this.bundle.getString("propertiesFrame.location") + " : "));

		panel.add(new JLabel(this.file.getParent()));

		// File.length returns 0 both for empty and for missing files, so the size and time rows
		// appear only for files with content.
		if (this.file.length() > 0L) {
			panel.add(new JLabel(this.bundle.getString("propertiesFrame.size") + " : "));

			panel.add(new JLabel(this.file.length() + " " + this.bundle.getString("propertiesFrame.bytes")));

			panel.add(new JLabel(this.bundle.getString("propertiesFrame.lastModified") + " : "));
			try
			{
				// An empty LinkOption array means symbolic links are followed.
				FileTime fileTime = Files.getLastModifiedTime(this.file.toPath(), new LinkOption[0]);

				// The pattern is MainFrame.dateFormat followed by " h:m:s".
				panel.add(new JLabel(ReceiptUtils.formatFileTime(fileTime, new StringBuilder(String.valueOf(MainFrame.dateFormat)).append(" h:m:s").toString())));
			}
			catch (IOException e)
			{
				// Used when NIO cannot read the time: File.lastModified in milliseconds is wrapped
				// as a Timestamp and formatted with the same pattern.
				panel.add(new JLabel(ReceiptUtils.formatTimestamp(new Timestamp(this.file.lastModified()), new StringBuilder(String.valueOf(MainFrame.dateFormat)).append(" h:m:s").toString())));
			}

		}

		getContentPane().add(CustomerDao.wrapComponent(panel), "Center");

		JButton closeButton = new JButton(this.bundle.getString("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		closeButton.addActionListener(this.closeListener);

		getContentPane().add(CustomerDao.createButtonPanel(closeButton), "South");

		pack();
		setResizable(false);
		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);
		// The dialog is modal, so this call blocks until it is disposed.
		setVisible(true);
	}
}
