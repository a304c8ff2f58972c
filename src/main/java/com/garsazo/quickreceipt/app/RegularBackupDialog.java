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

/**
 * Modal dialog for regular backup settings: the enable flag, the target folder and how many copies
 * to keep. The constructor also finds the newest matching backup in the folder and stores it as
 * the last backup.
 */
public final class RegularBackupDialog extends JDialog {

	private JFrame parent;
	boolean saved;
	/**
	 * -1 means keep every copy; any other value is the limit shown in the spinner.
	 */
	int copyCount = -1;
	boolean backupEnabled = false;
	private String backupFolder;
	private String regularBackupFile = "";
	private String regularBackupTime = "";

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
		try (Connection con = AppHelpers.openDatabase()) {
			AppPaths param = new AppPaths();
			param.setKey("RBACKUP_COPY");
			param.load(con);
			// An empty RBACKUP_COPY means keep every copy (-1).
			if (param.getValue().length() > 0) {
				copyCount = Integer.parseInt(param.getValue());
			}
			else {
				copyCount = -1;
			}
			// The same AppPaths object is reused; each load replaces the value with the one for
			// the new key.
			param.setKey("RBACKUP");
			param.load(con);
			// Only "true", in any case, enables backups; anything else leaves them off.
			if (param.getValue().equalsIgnoreCase("true")) {
				backupEnabled = true;
			}
			param.setKey("RBACKUP_FOLDER");
			param.load(con);
			backupFolder = param.getValue();
			param.setKey("REGULAR_BACKUP_FILE");
			param.load(con);
			if (param.getValue().length() > 0)
				regularBackupFile = param.getValue();
			param.setKey("REGULAR_BACKUP_TIME");
			param.load(con);
			if (param.getValue().length() > 0)
				regularBackupTime = param.getValue();
			if (backupFolder.length() > 0) {
				// The default workspace uses the localized default name as prefix; any other
				// workspace uses its own name.
				String prefix = strings.getString2("workspaceFrame.default");
				if (!MainLauncher.dbSettings.getCurrentName().equals(Configuration2.DEFAULT_NAME)) {
					prefix = MainLauncher.dbSettings.getCurrentName();
				}
				ArrayList<File> lst = new ArrayList<File>();
				FileUtil.collectNonEmptyFiles(new File(backupFolder), lst);
				ArrayList<String> flist = new ArrayList<String>();
				for (File f : lst) {
					String s = f.getName();
					// Only names of the form QuickReceipt-<prefix>-<8 digits>-<6 digits>.zip
					// count.
					if (s.matches(
							"QuickReceipt-" + Pattern.quote(prefix) + "-\\d{8}-\\d{6}.zip")) {
						flist.add(s);
					}
				}
				String last_bfile = regularBackupFile;
				String last_btime = regularBackupTime;
				// Starts at the epoch when no time is stored, so any parsed backup counts as
				// newer.
				Timestamp last_ts = new Timestamp(0);
				if (regularBackupTime.length() > 0) {
					// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss[.fffffffff]; any other text
					// throws IllegalArgumentException.
					last_ts = Timestamp.valueOf(regularBackupTime);
				}
				if (flist.size() > 0) {
					Collections.sort(flist.subList(1, flist.size()));
					// The loop keeps the strictly latest timestamp, so the result does not depend
					// on list order.
					for (int i = 0; i < flist.size(); i++) {
						String s = flist.get(i);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
						try {
							// Parses the yyyyMMdd-HHmmss part after the prefix; parse(String)
							// ignores the trailing .zip.
							java.util.Date d = sdf.parse(s.substring(("QuickReceipt-" + prefix + "-").length()));
							Timestamp ts = new Timestamp(d.getTime());
							if (ts.after(last_ts)) {
								last_ts = ts;
								last_bfile = new File(backupFolder, s).getAbsolutePath();
								last_btime = ReceiptUtils.formatTimestamp(ts, "Y-M-D h:m:s");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
				// Both keys are rewritten even when nothing newer was found.
				param.setKey("REGULAR_BACKUP_FILE");
				param.setValue(last_bfile);
				param.save(con);
				param.setKey("REGULAR_BACKUP_TIME");
				param.setValue(last_btime);
				param.save(con);
				regularBackupFile = last_bfile;
				regularBackupTime = last_btime;
			}
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		// Assigned after the database work; the block above uses the constructor argument strings
		// directly.
		this.parent = parent;
		this.strings = strings;
	}

	public final void displayDialog() {
		setTitle(strings.getString2("backupFrame.regularBackup"));
		JPanel pan;
		(pan = new JPanel()).setLayout(new BoxLayout(pan, BoxLayout.PAGE_AXIS));
		pan.add(AppHelpers.createMessagePanel("textMesg.regularBackup", (String[]) null));
		JPanel pan2 = new JPanel(new WrapLayout());
		enableBox = new JCheckBox(strings.getString2("backupFrame.enable"));
		// Default spinner starts at 1 with range 0–999. With a stored limit the range is 1–999,
		// or 0–999 when 0 is stored.
		SpinnerModel spnModel = new SpinnerNumberModel(1, 0, 999, 1);
		if (copyCount != -1)
			spnModel = new SpinnerNumberModel(copyCount, Math.min(copyCount, 1), 999, 1);
		keepSpinner = new JSpinner(spnModel);
		keepAllButton = new JRadioButton(strings.getString2("backupFrame.keepRegularBackup0"));
		keepLimitButton = new JRadioButton(strings.getString2("backupFrame.keepRegularBackup1"));
		enableBox.addItemListener(new OptionToggleListener(this));
		pan2.add(enableBox);
		pan2.add(new JLabel("<html><span style=\"color:#E9E9E9\">.</span></html>"));
		pan2.add(new JLabel(strings.getString2("backupFrame.when") + " : "));
		pan2.add(new JLabel(strings.getString2("backupFrame.softwareClose")));
		pan2.add(new JLabel(strings.getString2("backupFrame.store") + " : "));
		JPanel pan3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		folderField = new JTextField(20);
		folderField.setText(backupFolder);
		// Read-only; only the browse chooser changes the folder.
		folderField.setEditable(false);
		pan3.add(folderField);
		browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(strings.getString2("tip.clickToOpen"));
		browseButton.setText(strings.getString2("button.browse"));
		browseButton.setSize(20, 20);
		browseButton.setMargin(new Insets(0, 5, 0, 5));
		browseButton.setBorderPainted(true);
		browseButton.addActionListener(new FileChooserAction(this, strings, null, strings.getString2("ccFrame.backupTo"), "", (Consumer<File>) (f) -> {
			File g;
			// Folders under the data folder, or on Windows under the application folder, are
			// refused with a warning and the field keeps its old text. The check compares paths
			// name by name, so a sibling folder whose name starts with the same text is accepted.
			if ((g = new File(f.getAbsolutePath())).toPath().startsWith(new File(MainLauncher.dataFolder).getAbsolutePath()) || (ReceiptUtils.isWindows() && g
					.toPath().startsWith(new File(AppPaths.getDirectory("APP_PATH")).getAbsolutePath()))) {
				String[] msg = { strings.getString2("backupFrame.locationWarn") };
				AccountDao.showDialog(parent, strings.getString2("ccFrame.backup"), strings.getString2("ccFrame.backup"), msg, null);
			}
			else {
				folderField.setText(f.getAbsolutePath());
			}
		}, 0, true));
		pan3.add(browseButton);
		if (backupEnabled) {
			enableBox.setSelected(true);
			browseButton.setEnabled(true);
			keepAllButton.setEnabled(true);
			keepLimitButton.setEnabled(true);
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
		pan2.add(pan3);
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
		keepAllButton.addItemListener(new DisableOnSelectListener(this));
		keepLimitButton.addItemListener(new EnableOnSelectListener(this));
		pan2.add(new JLabel(strings.getString2("backupFrame.keepRegularBackup") + " : "));
		JPanel pan4;
		(pan4 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(keepAllButton);
		pan4.add(keepLimitButton);
		pan4.add(keepSpinner);
		pan4.add(new JLabel(strings.getString2("backupFrame.keepRegularBackup2")));
		pan2.add(pan4);
		// The last-backup row appears only when both file and time are known; the path is blue and
		// clickable only if the file exists.
		if (regularBackupFile.length() > 0 && regularBackupTime.length() > 0) {
			pan2.add(new JLabel(strings.getString2("backupFrame.lastbackup") + " : "));
			File f = new File(regularBackupFile);
			JLabel label = new JLabel(regularBackupFile);
			if (f.exists()) {
				label.setForeground(AppHelpers.blueColor);
				label.addMouseListener(new OpenFolderMouseListener(this, f));
			}
			else {
				// Replaces the label, so a missing file is shown in the default colour, with a
				// suffix and no mouse listener.
				label = new JLabel(regularBackupFile + " - " + strings.getString2("backupFrame.fileNotExists"));
			}
			pan2.add(label);
			pan2.add(new JLabel());
			pan2.add(new JLabel("(" + regularBackupTime + ")"));
		}
		pan.add(pan2);
		getContentPane().add(CustomerDao.wrapComponent(pan), BorderLayout.CENTER);
		Container contentPane = getContentPane();
		RegularBackupDialog dv = this;
		JButton okButton;
		(okButton = new JButton(dv.strings.getString2("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(dv.saveListener);
		JButton cancelButton;
		(cancelButton = new JButton(dv.strings.getString2("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dv.cancelListener);
		contentPane.add(CustomerDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(
				parent.getToolkit().getScreenSize().width / 2
						- parent.getWidth() / 2,
				parent.getToolkit().getScreenSize().height / 2
						- parent.getHeight() / 2);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	public final boolean isSaved() {
		return saved;
	}

	/**
	 * Enabled with a blank folder shows a warning and leaves saved false, so the dialog stays
	 * open.
	 */
	final void saveSettings() {
		if (backupEnabled && folderField.getText().trim().length() == 0) {
			String[] warring = { strings.getString2("fileFrame.fileRequired") };
			AccountDao.showDialog(parent, strings.getString2("fileFrame.file"), strings.getString2("fileFrame.file"), warring, null);
			saved = false;
		}
		else {
			try (Connection con = AppHelpers.openDatabase()) {
				AppPaths param = new AppPaths();
				// SpinnerNumberModel built from int arguments holds an Integer, so this cast
				// holds.
				int keep = (Integer) (keepSpinner.getValue());
				// Keep-all overrides the spinner and is stored as -1, as is a stored keep-all that no
				// radio shows.
				if (keepAllButton.isSelected() || (!keepLimitButton.isSelected() && copyCount == -1)) {
					keep = -1;
				}
				param.setKey("RBACKUP_COPY");
				param.setValue(String.valueOf(keep));
				param.save(con);
				// Stores the backupEnabled field, not the checkbox state directly.
				param.setKey("RBACKUP");
				if (backupEnabled)
					param.setValue("true");
				else
					param.setValue("false");
				param.save(con);
				param.setKey("RBACKUP_FOLDER");
				// Stored untrimmed; only the blank check above trims.
				param.setValue(folderField.getText());
				param.save(con);
				saved = true;
			} catch (DatabaseException e) {
			} catch (SQLException e) {
			}
		}
	}
}
