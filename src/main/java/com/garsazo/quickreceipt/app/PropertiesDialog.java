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

/**
 * Modal read-only dialog showing a file's type, name, folder, size and modification time.
 */
public final class PropertiesDialog extends JDialog {
	private JFrame owner;
	private Localizer bundle;
	private File file;
	private ActionListener closeListener;

	public PropertiesDialog(JFrame paramJFrame, Localizer paramLocalizer, File paramFile) {
		super(paramJFrame, "", true);

		JRootPane localJRootPane = getRootPane();

		InputMap localInputMap = localJRootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		localInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap localActionMap = localJRootPane.getActionMap();

		localActionMap.put("escape", new PropertiesEscapeAction(this));

		this.closeListener = new PropertiesCloseListener(this);

		this.owner = paramJFrame;
		this.bundle = paramLocalizer;
		this.file = paramFile;
	}

	public final void showDialog() {
		setTitle(this.bundle.getString2("propertiesFrame.properties"));

		JPanel localJPanel = new JPanel(new WrapLayout());

		// The type defaults to the upper-cased extension. A NumberSequence whose extension
		// matches, ignoring case, supplies its rename instead.
		ArrayList localArrayList = NumberSequence.getAll();String str = ReceiptUtils.getFileExtension(this.file).toUpperCase();
		for (NumberSequence localNumberSequence : (ArrayList<NumberSequence>) localArrayList) {
			if (localNumberSequence.getExt().equalsIgnoreCase(ReceiptUtils.getFileExtension(this.file))) {
				str = localNumberSequence.getRename();
				// The first match wins.
				break;
			}

		}

		localJPanel.add(new JLabel(this.bundle.getString2("propertiesFrame.type") + " : "));

		localJPanel.add(new JLabel(str));

		localJPanel.add(new JLabel(this.bundle.getString2("propertiesFrame.rawFilename") + " : "));

		localJPanel.add(new JLabel(this.file.getName()));

		localJPanel.add(new JLabel(this.bundle.getString2("propertiesFrame.location") + " : "));

		localJPanel.add(new JLabel(this.file.getParent()));

		// Size and date rows appear only for non-empty files; File.length also returns 0 for
		// missing files.
		if (this.file.length() > 0L) {
			localJPanel.add(new JLabel(this.bundle.getString2("propertiesFrame.size") + " : "));

			localJPanel.add(new JLabel(this.file.length() + " " + this.bundle.getString2("propertiesFrame.bytes")));

			localJPanel.add(new JLabel(this.bundle.getString2("propertiesFrame.lastModified") + " : "));
			try
			{
				// An empty LinkOption array means symbolic links are followed.
				FileTime localFileTime = Files.getLastModifiedTime(this.file.toPath(), new LinkOption[0]);

				// The pattern is MainFrame.dateFormat followed by " h:m:s".
				localJPanel.add(new JLabel(ReceiptUtils.formatFileTime(localFileTime, new StringBuilder(String.valueOf(MainFrame.dateFormat)).append(" h:m:s").toString())));
			}
			catch (IOException localIOException)
			{
				// If NIO cannot read the time, File.lastModified is used instead; it returns 0 on
				// error.
				localJPanel.add(new JLabel(ReceiptUtils.formatTimestamp(new Timestamp(this.file.lastModified()), new StringBuilder(String.valueOf(MainFrame.dateFormat)).append(" h:m:s").toString())));
			}

		}

		getContentPane().add(CustomerDao.wrapComponent(localJPanel), "Center");

		// A single Close button; Escape does the same.
		JButton localJButton = new JButton(this.bundle.getString2("button.close"));
		localJButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		localJButton.addActionListener(this.closeListener);

		getContentPane().add(CustomerDao.createButtonPanel(localJButton), "South");

		pack();
		setResizable(false);
		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);
		setVisible(true);
	}
}
