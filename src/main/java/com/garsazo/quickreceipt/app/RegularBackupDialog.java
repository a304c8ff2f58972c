/*
 * Modal dialog for scheduled backup settings: whether backups run, the target folder and how many
 * copies are kept. The constructor loads the stored settings, scans the folder for the newest
 * matching archive and stores it as the last backup. displayDialog then builds the form from those
 * fields and blocks until the dialog is closed. The Save listener calls saveSettings, which checks
 * the folder and writes three settings, and closes the dialog only when saved is true, while
 * Cancel and Escape clear saved. Listeners such as OptionToggleListener receive the dialog itself
 * and can reach its package-visible controls.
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
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class RegularBackupDialog extends JDialog {

	private JFrame parent;
	/**
	 * Set true only by a successful saveSettings. It is read through isSaved after the modal
	 * dialog closes.
	 */
	boolean saved;
	/**
	 * Copies to keep, loaded from RBACKUP_COPY. -1 means keep all and is also used when the stored
	 * text is empty.
	 */
	int copyCount = -1;
	/**
	 * Loaded from RBACKUP and true only for the text "true", in any case. saveSettings writes it
	 * back as "true" or "false".
	 */
	boolean backupEnabled = false;
	private String backupFolder;
	/**
	 * Path and time of the newest known backup. Both stay empty unless storage or the folder scan
	 * supplies them, and the last-backup row appears only when both are set.
	 */
	private String regularBackupFile = "";
	private String regularBackupTime = "";

	/**
	 * Package-visible so the helper listeners that are handed this dialog can reach the controls.
	 */
	JTextField folderField;
	JCheckBox enableBox;
	JRadioButton keepAllButton, keepLimitButton;
	JSpinner keepSpinner;
	JButton browseButton;
	final private Localizer strings;
	final private ActionListener saveListener;
	final private ActionListener cancelListener;

	public RegularBackupDialog(JFrame parent, Localizer strings) {
		super(parent, "", true);

		JRootPane rpane = getRootPane();
		InputMap imap = rpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap amap = rpane.getActionMap();
		amap.put("escape", new RegularBackupEscapeAction(this));
		saveListener = new RegularBackupSaveListener(this);
		cancelListener = new RegularBackupCancelListener(this);
		// try-with-resources closes the connection. A DatabaseException or SQLException is
		// ignored, and any field not yet loaded keeps its default.
		try (Connection con = AppHelpers.openDatabase()) {
			AppPaths setting = new AppPaths();
			setting.setKey("RBACKUP_COPY");
			setting.load(con);
			if (setting.getValue().length() > 0) {
				copyCount = Integer.parseInt(setting.getValue());
			}
			else {
				copyCount = -1;
			}
			// One AppPaths object is reused: each setKey followed by load reads the value for the
			// new key.
			setting.setKey("RBACKUP");
			setting.load(con);
			if (setting.getValue().equalsIgnoreCase("true")) {
				backupEnabled = true;
			}
			setting.setKey("RBACKUP_FOLDER");
			setting.load(con);
			backupFolder = setting.getValue();
			setting.setKey("REGULAR_BACKUP_FILE");
			setting.load(con);
			if (setting.getValue().length() > 0)
				regularBackupFile = setting.getValue();
			setting.setKey("REGULAR_BACKUP_TIME");
			setting.load(con);
			if (setting.getValue().length() > 0)
				regularBackupTime = setting.getValue();
			if (backupFolder.length() > 0) {
				// Archive names carry the configuration name: the localized default label for the
				// default configuration, otherwise the current configuration's own name.
				String prefix = strings.getString("workspaceFrame.default");
				if (!MainLauncher.dbSettings.getCurrentName().equals(Configuration2.DEFAULT_NAME)) {
					prefix = MainLauncher.dbSettings.getCurrentName();
				}
				ArrayList<File> backupFiles = new ArrayList<File>();
				FileUtil.collectNonEmptyFiles(new File(backupFolder), backupFiles);
				ArrayList<String> backupNames = new ArrayList<String>();
				for (File f : backupFiles) {
					String fileName = f.getName();
					// Only names of the form QuickReceipt-<prefix>-yyyyMMdd-HHmmss.zip count.
					// Pattern.quote makes dots, brackets and similar characters in the prefix
					// match literally.
					if (fileName.matches(
							"QuickReceipt-" + Pattern.quote(prefix) + "-\\d{8}-\\d{6}.zip")) {
						backupNames.add(fileName);
					}
				}
				String lastBackupFile = regularBackupFile;
				String lastBackupTime = regularBackupTime;
				// The epoch baseline lets any parsed archive beat an empty stored time. A stored
				// time keeps older archives from replacing it.
				Timestamp lastTimestamp = new Timestamp(0);
				if (regularBackupTime.length() > 0) {
					lastTimestamp = Timestamp.valueOf(regularBackupTime);
				}
				if (backupNames.size() > 0) {
					// The loop below keeps the latest timestamp whatever the list order, so the
					// sort does not change which file is chosen.
					Collections.sort(backupNames.subList(1, backupNames.size()));
					for (int i = 0; i < backupNames.size(); i++) {
						String fileName = backupNames.get(i);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
						try {
							// For prefix "Shop", the text after "QuickReceipt-Shop-" is the stamp
							// followed by ".zip". DateFormat.parse(String) reads from the start
							// and ignores trailing text, so the suffix does no harm. A name that
							// fails to parse is skipped after its trace is printed.
							java.util.Date date = sdf.parse(fileName.substring(("QuickReceipt-" + prefix + "-").length()));
							Timestamp timestamp = new Timestamp(date.getTime());
							// Only a strictly later time replaces the current best, so of two
							// archives with the same stamp the first one seen wins.
							if (timestamp.after(lastTimestamp)) {
								lastTimestamp = timestamp;
								lastBackupFile = new File(backupFolder, fileName).getAbsolutePath();
								lastBackupTime = ReceiptUtils.formatTimestamp(timestamp, "Y-M-D h:m:s");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
				// Written back even when no archive was newer. In that case the stored file and
				// time are saved again unchanged.
				setting.setKey("REGULAR_BACKUP_FILE");
				setting.setValue(lastBackupFile);
				setting.save(con);
				setting.setKey("REGULAR_BACKUP_TIME");
				setting.setValue(lastBackupTime);
				setting.save(con);
				regularBackupFile = lastBackupFile;
				regularBackupTime = lastBackupTime;
			}
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		this.parent = parent;
		this.strings = strings;
	}

	public final void displayDialog() {
		setTitle(strings.getString("backupFrame.regularBackup"));
		JPanel mainPanel;
		(mainPanel = new JPanel()).setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(AppHelpers.createMessagePanel("textMesg.regularBackup", (String[]) null));
		JPanel formPanel = new JPanel(new WrapLayout());
		enableBox = new JCheckBox(strings.getString("backupFrame.enable"));
		// Default spinner starts at 1 with range 0–999. With a stored limit the range is 1–999,
		// or 0–999 when 0 is stored.
		SpinnerModel spnModel = new SpinnerNumberModel(1, 0, 999, 1);
		if (copyCount != -1)
			spnModel = new SpinnerNumberModel(copyCount, Math.min(copyCount, 1), 999, 1);
		keepSpinner = new JSpinner(spnModel);
		keepAllButton = new JRadioButton(strings.getString("backupFrame.keepRegularBackup0"));
		keepLimitButton = new JRadioButton(strings.getString("backupFrame.keepRegularBackup1"));
		enableBox.addItemListener(new OptionToggleListener(this));
		formPanel.add(enableBox);
		formPanel.add(new JLabel("<html><span style=\"color:#E9E9E9\">.</span></html>"));
		formPanel.add(new JLabel(strings.getString("backupFrame.when") + " : "));
		formPanel.add(new JLabel(strings.getString("backupFrame.softwareClose")));
		formPanel.add(new JLabel(strings.getString("backupFrame.store") + " : "));
		JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		folderField = new JTextField(20);
		folderField.setText(backupFolder);
		folderField.setEditable(false);
		folderPanel.add(folderField);
		browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(strings.getString("tip.clickToOpen"));
		browseButton.setText(strings.getString("button.browse"));
		browseButton.setSize(20, 20);
		browseButton.setMargin(new Insets(0, 5, 0, 5));
		browseButton.setBorderPainted(true);
		// The chooser callback either rejects the picked folder or copies its absolute path into
		// the read-only field. That field holds the choice until saveSettings reads it.
		browseButton.addActionListener(new FileChooserAction(this, strings, null, strings.getString("ccFrame.backupTo"), "", (Consumer<File>) (f) -> {
			File absoluteFolder;
			// Folders under the data folder, or on Windows under the application folder, are
			// refused with a warning and the field keeps its old text. The check compares paths
			// name by name, so a sibling folder whose name starts with the same text is accepted.
			if ((absoluteFolder = new File(f.getAbsolutePath())).toPath().startsWith(new File(MainLauncher.dataFolder).getAbsolutePath()) || (ReceiptUtils.isWindows() && absoluteFolder
					.toPath().startsWith(new File(AppPaths.getDirectory("APP_PATH")).getAbsolutePath()))) {
				String[] msg = { strings.getString("backupFrame.locationWarn") };
				AccountDao.showDialog(parent, strings.getString("ccFrame.backup"), strings.getString("ccFrame.backup"), msg, null);
			}
			else {
				folderField.setText(f.getAbsolutePath());
			}
		}, 0, true));
		folderPanel.add(browseButton);
		// Controls follow the stored enabled flag. With backups off, everything except the
		// checkbox starts disabled.
		if (backupEnabled) {
			enableBox.setSelected(true);
			browseButton.setEnabled(true);
			keepAllButton.setEnabled(true);
			keepLimitButton.setEnabled(true);
			// No radio button has been selected yet at this point, so the spinner is enabled by
			// the selection block below rather than here.
			if (keepLimitButton.isSelected()) {
				keepSpinner.setEnabled(true);
			}
		}
		else {
			browseButton.setEnabled(false);
			keepAllButton.setEnabled(false);
			keepLimitButton.setEnabled(false);
			keepSpinner.setEnabled(false);
		}
		formPanel.add(folderPanel);
		ButtonGroup bg;
		(bg = new ButtonGroup()).add(keepAllButton);
		bg.add(keepLimitButton);
		// Radio buttons are selected only when backups are enabled; otherwise neither is selected,
		// and saveSettings then keeps the stored count.
		if (backupEnabled) {
			if (copyCount == -1) {
				keepAllButton.setSelected(true);
				keepSpinner.setEnabled(false);
			}
			else {
				keepLimitButton.setSelected(true);
				keepSpinner.setEnabled(true);
			}
		}
		// These listeners are attached after the initial selection, so setting that selection does
		// not trigger them.
		keepAllButton.addItemListener(new DisableOnSelectListener(this));
		keepLimitButton.addItemListener(new EnableOnSelectListener(this));
		formPanel.add(new JLabel(strings.getString("backupFrame.keepRegularBackup") + " : "));
		JPanel keepPanel;
		(keepPanel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(keepAllButton);
		keepPanel.add(keepLimitButton);
		keepPanel.add(keepSpinner);
		keepPanel.add(new JLabel(strings.getString("backupFrame.keepRegularBackup2")));
		formPanel.add(keepPanel);
		// The path turns blue and gets OpenFolderMouseListener only when the file still exists.
		// Otherwise a plain label adds a not-found note.
		if (regularBackupFile.length() > 0 && regularBackupTime.length() > 0) {
			formPanel.add(new JLabel(strings.getString("backupFrame.lastbackup") + " : "));
			File f = new File(regularBackupFile);
			JLabel label = new JLabel(regularBackupFile);
			if (f.exists()) {
				label.setForeground(AppHelpers.blueColor);
				label.addMouseListener(new OpenFolderMouseListener(this, f));
			}
			else {
				label = new JLabel(regularBackupFile + " - " + strings.getString("backupFrame.fileNotExists"));
			}
			formPanel.add(label);
			formPanel.add(new JLabel());
			formPanel.add(new JLabel("(" + regularBackupTime + ")"));
		}
		mainPanel.add(formPanel);
		getContentPane().add(CustomerDao.wrapComponent(mainPanel), BorderLayout.CENTER);
		Container contentPane = getContentPane();
		RegularBackupDialog dialog = this;
		JButton okButton;
		(okButton = new JButton(dialog.strings.getString("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(dialog.saveListener);
		JButton cancelButton;
		(cancelButton = new JButton(dialog.strings.getString("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dialog.cancelListener);
		contentPane.add(CustomerDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(
				parent.getToolkit().getScreenSize().width / 2
						- parent.getWidth() / 2,
				parent.getToolkit().getScreenSize().height / 2
						- parent.getHeight() / 2);
		setLocationRelativeTo(parent);
		// The dialog is modal, so this returns only once it is disposed.
		setVisible(true);
	}

	public final boolean isSaved() {
		return saved;
	}

	/**
	 * A blank folder is refused only while backups are enabled. With backups off, the folder text
	 * is saved as it stands, even when empty.
	 */
	final void saveSettings() {
		if (backupEnabled && folderField.getText().trim().length() == 0) {
			String[] warning = { strings.getString("fileFrame.fileRequired") };
			AccountDao.showDialog(parent, strings.getString("fileFrame.file"), strings.getString("fileFrame.file"), warning, null);
			saved = false;
		}
		else {
			try (Connection con = AppHelpers.openDatabase()) {
				AppPaths setting = new AppPaths();
				// The spinner model was built from int values, so its value is an Integer and the
				// cast holds.
				int keep = (Integer) (keepSpinner.getValue());
				// Keep-all overrides the spinner and is stored as -1, as is a stored keep-all that no
				// radio shows.
				if (keepAllButton.isSelected() || (!keepLimitButton.isSelected() && copyCount == -1)) {
					keep = -1;
				}
				setting.setKey("RBACKUP_COPY");
				setting.setValue(String.valueOf(keep));
				setting.save(con);
				setting.setKey("RBACKUP");
				if (backupEnabled)
					setting.setValue("true");
				else
					setting.setValue("false");
				setting.save(con);
				setting.setKey("RBACKUP_FOLDER");
				setting.setValue(folderField.getText());
				setting.save(con);
				// Reached only after all three settings are written. A database error is ignored
				// and leaves saved as it was, so the Save listener keeps the dialog open.
				saved = true;
			} catch (DatabaseException e) {
			} catch (SQLException e) {
			}
		}
	}
}
