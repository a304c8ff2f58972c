/*
 * Shows a modal dialog in which the user picks a zip file to back up to, and shows the last
 * recorded backup. The constructor wires the OK, cancel and Escape handlers. buildLayout then
 * builds the panels, reads the last backup file and time from the settings store, and shows the
 * dialog, blocking until it is disposed. The browse callback fills the read-only path field; it
 * refuses locations inside the data folder and appends .zip when needed. OK runs checkPath, which
 * sets confirmed and path, while cancel and Escape clear confirmed, so callers read isConfirmed
 * and getPath after buildLayout returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class BackupDialog extends JDialog {
	private JFrame owner;
	/**
	 * Package-private so the OK, cancel and Escape handlers can set it directly; it becomes true
	 * only when checkPath accepts a non-blank path.
	 */
	boolean confirmed;
	/**
	 * Trimmed backup path, assigned only by checkPath on success and null until then.
	 */
	private String path;
	private JTextField pathField;
	private JButton backupButton;
	private JButton cancelButton;
	private Localizer strings;
	private ActionListener okListener;
	private ActionListener cancelListener;

	/**
	 * Constructor.
	 * 
	 * @param owner - the {@link JFrame} containing the UI
	 * @param strings - the {@link Localizer} for UI localization.
	 */

	public BackupDialog(JFrame owner, Localizer strings) {
		// The dialog is modal, so setVisible in buildLayout blocks the caller until the dialog is
		// disposed; the empty title is replaced in buildLayout.
		super(owner, "", true);
		// The button listeners are created here, before buildLayout attaches them to the buttons.
		this.okListener = new OkActionListener(this);
		this.cancelListener = new CancelActionListener(this);
		this.owner = owner;
		this.strings = strings;
		JRootPane rootPane = this.getRootPane();
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child of the dialog has focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new EscapeKeyAction5(this));
	}

	/**
	 * Display user interface.
	 */

	public final void buildLayout() {
		setTitle(strings.getString("ccFrame.backup"));
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(AppHelpers.createMessagePanel("textMesg.backup", (String[]) null));
		JPanel infoPanel = new JPanel(new WrapLayout());
		infoPanel.add(new JLabel(strings.getString("ccFrame.backupTo") + " : "));
		JPanel browsePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pathField = new JTextField(20);
		pathField.setEditable(false); // only navigation thru Browse allowed
		browsePanel.add(pathField);
		JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(strings.getString("tip.clickToOpen"));
		browseButton.setText(strings.getString("button.browse"));
		browseButton.setSize(20, 20);
		browseButton.setMargin(new Insets(0, 5, 0, 5));
		browseButton.setBorderPainted(true);
		browseButton
				.addActionListener(new FileChooserAction(this, strings, new ArrayList<>(List.of("zip")), // file extensions
						strings.getString("ccFrame.backupTo"), "",
						(Consumer<File>) file -> { // callback routine after FileChooser returns.
							// Backups inside the data folder are refused. The test compares
							// absolute paths name by name, so only the data folder itself and
							// paths below it count as inside.
							File selectedFile = new File(MainLauncher.dataFolder);
							if (file.toPath().toAbsolutePath().startsWith(selectedFile.toPath().toAbsolutePath())) {
								String[] messages = { strings.getString("backupFrame.locationWarn") };
								AccountDao.showDialog(owner, strings.getString("ccFrame.backup"),
										strings.getString("ccFrame.backup"), messages, null);
								// Returning here leaves the path field as it was, so an earlier
								// valid choice is kept.
								return;
							}
							// The extension test ignores case: backup.ZIP is kept as it is, while
							// a file named backup becomes backup.zip.
							if (file.getAbsolutePath().toLowerCase().endsWith(".zip"))
								pathField.setText(file.getAbsolutePath());
							else
								pathField.setText(file.getAbsolutePath() + ".zip");
						}, 1));
		browsePanel.add(browseButton);
		infoPanel.add(browsePanel);
		// last backup info
		String lastBackup = ""; // full path
		String lastBackupTime = ""; // date-time
		Connection connection = null;
		// A connection is opened only to read the two settings, and the finally block closes it
		// whether or not loading fails.
		try {
			connection = AppHelpers.openDatabase();
			// One settings object is reused: setting the second key and loading again replaces the
			// value read for the first key.
			AppPaths setting = new AppPaths();
			setting.setKey("MANUAL_BACKUP_FILE");
			setting.load(connection);
			if (setting.getValue().length() > 0)
				lastBackup = setting.getValue();
			setting.setKey("MANUAL_BACKUP_TIME");
			setting.load(connection);
			if (setting.getValue().length() > 0)
				lastBackupTime = setting.getValue();
		} catch (DatabaseException e) {
			// A database failure only leaves the last-backup info out, and the rest of the dialog
			// is still built.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// The last-backup row appears only when both the file path and the time were found
		// non-empty.
		if (lastBackup.length() > 0 && lastBackupTime.length() > 0) {
			infoPanel.add(new JLabel(strings.getString("backupFrame.lastbackup") + " : "));
			File lastBackupFile = new File(lastBackup);
			JLabel lastBackupLabel = new JLabel(lastBackup);
			// An existing file gets a blue label whose click opens its containing folder; a
			// missing file gets a plain label with the not-found note and no listener.
			if (lastBackupFile.exists()) {
				lastBackupLabel.setForeground(AppHelpers.blueColor);
				lastBackupLabel.addMouseListener(new OpenFolderMouseListener2(this, lastBackupFile));
			} else {
				lastBackupLabel = new JLabel(lastBackup + " - " + strings.getString("backupFrame.fileNotExists"));
			}
			infoPanel.add(lastBackupLabel);
			infoPanel.add(new JLabel());
			infoPanel.add(new JLabel("(" + lastBackupTime + ")"));
		}

		infoPanel.add(new JLabel()); // spacer
		infoPanel.add(new JLabel());
		// end of last backup info
		mainPanel.add(infoPanel);
		this.getContentPane().add(CustomerDao.wrapComponent(mainPanel), BorderLayout.CENTER);

		Container c = this.getContentPane();
		backupButton = new JButton(strings.getString("button.backup"));
		backupButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		backupButton.addActionListener(okListener);
		cancelButton = new JButton(strings.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		c.add(CustomerDao.createButtonPanel(backupButton, cancelButton), BorderLayout.SOUTH);
		// pack runs after every component is added so the size fits them, and setResizable(false)
		// then fixes that size.
		pack(); // determine dimensions
		setResizable(false);
		// x is half the screen width minus half the owner width; for example, a screen 1920 wide
		// and an owner 800 wide give 960 - 400 = 560.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		// Because the dialog is modal, this call returns only after OK, cancel or Escape disposes
		// the dialog.
		setVisible(true);
	}

	/**
	 * True only after OK with a non-blank path; it is meant to be read after buildLayout returns.
	 */
	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Check for a valid backup path.
	 */
	final void checkPath() {
		// Whitespace-only text counts as empty; in that case a warning is shown, confirmed is
		// cleared and path keeps its earlier value.
		if (pathField.getText().trim().length() == 0) {
			String[] message = { strings.getString("fileFrame.fileRequired") };
			AccountDao.showDialog(owner, strings.getString("fileFrame.file"), strings.getString("fileFrame.file"),
					message, null);
			confirmed = false;
			return;
		}
		// OkActionListener disposes the dialog only when this flag is true, so a rejected path
		// keeps the dialog open.
		confirmed = true;
		path = pathField.getText().trim();
	}

	/**
	 * @return the path of backup file
	 */

	public final String getPath() {
		// Null unless checkPath has accepted a path.
		return path;
	}

}
