/*
 * Edits the regular-backup settings: whether backups run, which folder receives them and how many
 * copies to keep. The constructor reads the stored settings. When a folder is set, it also finds
 * the newest matching archive there and stores that as the last-backup record. buildDialog lays
 * out the form from those fields and shows the modal dialog, blocking until it closes. Save
 * reaches saveSettings through SaveListener and may set confirmed; Cancel and Escape clear it. The
 * caller reads the outcome with getConfirmed once buildDialog returns. The listener classes work
 * on the package-private fields directly to keep the controls consistent.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.AppSettings;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class RegularBackupDialog
  extends JDialog
{
  /**
   * Parent window, used for centring and as owner of the message boxes. It is assigned only at the
   * end of the constructor, so buildDialog must run after construction.
   */
  JFrame frame;
  /**
   * True only after saveSettings has written all three settings. Cancel and Escape set it back to
   * false.
   */
  boolean confirmed;
  /**
   * Stored copy limit. -1 means keep every backup and is also used when nothing is stored. Its
   * value decides which radio starts selected.
   */
  int keepCount = -1;
  /**
   * Mirrors the enable check box. It is loaded as true only when the stored RBACKUP value equals
   * "true", ignoring case.
   */
  boolean backupEnabled = false;
  private String backupFolder;
  /**
   * Path and time of the newest known backup. Both must be non-empty for buildDialog to show the
   * last-backup row.
   */
  private String lastBackupFile = "";
  private String lastBackupTime = "";
  JTextField folderField;
  JCheckBox enableBox;
  JRadioButton keepForeverRadio;
  JRadioButton keepLimitRadio;
  JSpinner keepSpinner;
  JButton browseButton;
  private JButton saveButton;
  private JButton cancelButton;
  Messages messages;
  private ActionListener saveListener;
  private ActionListener cancelListener;

  public RegularBackupDialog(JFrame frame, Messages messages)
  {
    super(frame, "", true);
    // Escape is bound with scope 1, active when an ancestor of the focused component, so it works
    // whichever control has focus.
    InputMap inputMap = getRootPane().getInputMap(1);
    KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
    inputMap.put(escapeKey, "escape");
    ActionMap actionMap = getRootPane().getActionMap();
    actionMap.put("escape", new EscapeAction(this));
    this.saveListener = new SaveListener(this);
    this.cancelListener = new CancelListener(this);
    Connection connection = null;
    try {
      connection = AppUtil.openDatabase();
      // One settings object is reused for every key: each read sets the key first, then load fills
      // in the value for that key.
      AppPaths setting = new AppPaths();
      setting.setKey("RBACKUP_COPY");
      setting.load(connection);
      // An empty stored value means no limit and maps to -1.
      if (setting.getValue().length() > 0)
        this.keepCount = Integer.parseInt(setting.getValue());
      else {
        this.keepCount = -1;
      }
      setting.setKey("RBACKUP");
      setting.load(connection);
      if (setting.getValue().equalsIgnoreCase("true")) {
        this.backupEnabled = true;
      }

      setting.setKey("RBACKUP_FOLDER");
      setting.load(connection);
      this.backupFolder = setting.getValue();
      setting.setKey("REGULAR_BACKUP_FILE");
      setting.load(connection);
      if (setting.getValue().length() > 0)
        this.lastBackupFile = setting.getValue();
      setting.setKey("REGULAR_BACKUP_TIME");
      setting.load(connection);
      if (setting.getValue().length() > 0) {
        this.lastBackupTime = setting.getValue();
      }

      // Look for the newest backup archive of the current workspace in the backup folder
      if (this.backupFolder.length() > 0) {
        // For the default workspace, archive names are matched against the localized default name;
        // any other workspace uses its own name.
        String workspaceName = messages.getString("workspaceFrame.default");
        if (!MainLauncher.workspaceConfig.getWorkspaceName().equals(AppSettings.DEFAULT_WORKSPACE)) {
          workspaceName = MainLauncher.workspaceConfig.getWorkspaceName();
        }
        ArrayList files = new ArrayList();
        FileUtils2.listFiles(new File(this.backupFolder), files);
        ArrayList backupNames = new ArrayList();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
          File file = (File)iterator.next();
          String name = file.getName();
          // Only names that have the fixed program prefix, the quoted workspace name, eight
          // digits, a dash, six digits and the zip ending qualify. Pattern.quote stops characters
          // in the workspace name from acting as regex syntax.
          if (name.matches("QuickReceipt-" + Pattern.quote(workspaceName) + "-\\d{8}-\\d{6}.zip")) {
            backupNames.add(name);
          }
        }
        String newestFile = this.lastBackupFile;
        String newestTime = this.lastBackupTime;
        // The search starts from the stored record. With no stored time the floor is time zero, so
        // any archive that parses wins.
        Object newestStamp = new Timestamp(0L);
        if (this.lastBackupTime.length() > 0) {
          // Timestamp.valueOf needs the stored time in the form yyyy-mm-dd hh:mm:ss.
          newestStamp = Timestamp.valueOf(this.lastBackupTime);
        }
        if (backupNames.size() > 0) {
          Collections.sort(backupNames.subList(1, backupNames.size()));
          // Each candidate is compared with the running maximum, so the newest archive is found
          // whatever order the names are in.
          for (int i = 0; i < backupNames.size(); i++) {
            String backupName = (String)backupNames.get(i);
            Object dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
            try {
              // Removing the prefix leaves the digits and the zip ending. SimpleDateFormat.parse
              // reads the date from the start and ignores the trailing text. A name that fails to
              // parse is printed and skipped.
              Date backupDate = ((SimpleDateFormat)dateFormat).parse(backupName.substring(("QuickReceipt-" + workspaceName + "-").length()));
              Timestamp backupStamp = new Timestamp(backupDate.getTime());
              // Only a strictly newer archive replaces the record, so a stored backup newer than
              // every file in the folder is kept.
              if (backupStamp.after((Timestamp)newestStamp)) {
                newestStamp = backupStamp;
                File backupFile = new File(this.backupFolder, backupName);
                newestFile = backupFile.getAbsolutePath();
                newestTime = ReceiptUtils.formatTimestamp(backupStamp, "Y-M-D h:m:s");
              }
            } catch (ParseException parseException) {
              parseException.printStackTrace();
            }
          }
        }

        // The record is written back even when nothing changed, and the fields are updated so that
        // buildDialog shows the result.
        setting.setKey("REGULAR_BACKUP_FILE");
        setting.setValue(newestFile);
        setting.save(connection);
        setting.setKey("REGULAR_BACKUP_TIME");
        setting.setValue(newestTime);
        setting.save(connection);
        this.lastBackupFile = newestFile;
        this.lastBackupTime = newestTime;
      }
      connection.close();
    } catch (AppException appException) {
    } catch (SQLException sqlException) {
    } finally {
      if (connection != null) {
        try { connection.close(); } catch (SQLException closeException) {}
      }
    }
    // These are assigned after the database work, so a failure there still leaves them set for
    // buildDialog.
    this.frame = frame;
    this.messages = messages;
  }

  public final void buildDialog()
  {
    setTitle(this.messages.getString("backupFrame.regularBackup"));
    JPanel mainPanel = new JPanel();
    // Axis 3 (page axis) stacks the message panel above the form.
    mainPanel.setLayout(new BoxLayout(mainPanel, 3));
    mainPanel.add(AppUtil.createMessagePanel("textMesg.regularBackup", (String[])null));

    Object formPanel = new JPanel(new FormLayout());
    ((JPanel)formPanel).setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    this.enableBox = new JCheckBox(this.messages.getString("backupFrame.enable"));
    // With no stored limit, the spinner starts at 1 and allows 0. With a stored limit, the minimum
    // is 1, or 0 when 0 is stored.
    Object spinnerModel = new SpinnerNumberModel(1, 0, 999, 1);
    if (this.keepCount != -1) {
      spinnerModel = new SpinnerNumberModel(this.keepCount, Math.min(this.keepCount, 1), 999, 1);
    }
    this.keepSpinner = new JSpinner((SpinnerModel)spinnerModel);
    this.keepForeverRadio = new JRadioButton(this.messages.getString("backupFrame.keepRegularBackup0"));
    this.keepLimitRadio = new JRadioButton(this.messages.getString("backupFrame.keepRegularBackup1"));

    this.enableBox.addItemListener(new EnableBoxListener(this));
    ((JPanel)formPanel).add(this.enableBox);

    ((JPanel)formPanel).add(new JLabel("<html><span style=\"color:#E9E9E9\">.</span></html>"));
    ((JPanel)formPanel).add(new JLabel(this.messages.getString("backupFrame.when") + " : "));
    ((JPanel)formPanel).add(new JLabel(this.messages.getString("backupFrame.softwareClose")));
    ((JPanel)formPanel).add(new JLabel(this.messages.getString("backupFrame.store") + " : "));
    // FlowLayout alignment 3 is leading, so the folder field and browse button line up at the
    // start of the row.
    JPanel folderPanel = new JPanel(new FlowLayout(3));

    this.folderField = new JTextField(20);
    this.folderField.setText(this.backupFolder);
    // The field cannot be typed into. It changes only through BrowseListener, or when
    // EnableBoxListener clears it.
    this.folderField.setEditable(false);
    folderPanel.add(this.folderField);

    this.browseButton = new JButton(IconLoader.loadIcon("images/folder16.png"));
    this.browseButton.setToolTipText(this.messages.getString("tip.clickToOpen"));
    this.browseButton.setText(this.messages.getString("button.browse"));
    this.browseButton.setSize(20, 20);
    this.browseButton.setMargin(new Insets(0, 5, 0, 5));
    this.browseButton.setBorderPainted(true);
    this.browseButton.addActionListener(new BrowseListener(this));
    folderPanel.add(this.browseButton);

    // Neither radio has been selected yet at this point, so the spinner's final enabled state is
    // set by the keepCount block further down.
    if (this.backupEnabled) {
      this.enableBox.setSelected(true);
      this.browseButton.setEnabled(true);
      this.keepForeverRadio.setEnabled(true);
      this.keepLimitRadio.setEnabled(true);
      if (this.keepLimitRadio.isSelected())
        this.keepSpinner.setEnabled(true);
    }
    else {
      this.browseButton.setEnabled(false);
      this.keepForeverRadio.setEnabled(false);
      this.keepLimitRadio.setEnabled(false);
      this.keepSpinner.setEnabled(false);
    }

    ((JPanel)formPanel).add(folderPanel);

    ButtonGroup keepGroup = new ButtonGroup();
    keepGroup.add(this.keepForeverRadio);
    keepGroup.add(this.keepLimitRadio);

    // With backups disabled, neither radio is selected, and saveSettings then falls back on
    // keepCount.
    if (this.backupEnabled) {
      if (this.keepCount == -1) {
        this.keepForeverRadio.setSelected(true);
        this.keepSpinner.setEnabled(false);
      } else {
        this.keepLimitRadio.setSelected(true);
        this.keepSpinner.setEnabled(true);
      }
    }
    // These are added after the initial selection, so that selection does not fire them.
    this.keepForeverRadio.addItemListener(new ForeverRadioListener(this));
    this.keepLimitRadio.addItemListener(new LimitRadioListener(this));

    ((JPanel)formPanel).add(new JLabel(this.messages.getString("backupFrame.keepRegularBackup") + " : "));
    JPanel keepPanel = new JPanel(new FlowLayout(3));
    keepPanel.add(this.keepForeverRadio);
    keepPanel.add(this.keepLimitRadio);
    keepPanel.add(this.keepSpinner);
    keepPanel.add(new JLabel(this.messages.getString("backupFrame.keepRegularBackup2")));
    ((JPanel)formPanel).add(keepPanel);
    // The last-backup row appears only when both the stored path and the stored time are present.
    if ((this.lastBackupFile.length() > 0) && (this.lastBackupTime.length() > 0)) {
      ((JPanel)formPanel).add(new JLabel(this.messages.getString("backupFrame.lastbackup") + " : "));
      File lastFile = new File(this.lastBackupFile);
      JLabel lastFileLabel = new JLabel(this.lastBackupFile);
      // An existing file gets a blue label that opens its folder when clicked. A missing file gets
      // a plain label with a not-found note.
      if (lastFile.exists())
      {
        lastFileLabel.setForeground(Color.BLUE);
        lastFileLabel.addMouseListener(new FolderLinkListener(this, lastFile));
      }
      else {
        lastFileLabel = new JLabel(this.lastBackupFile + " - " + this.messages.getString("backupFrame.fileNotExists"));
      }

      ((JPanel)formPanel).add(lastFileLabel);
      ((JPanel)formPanel).add(new JLabel());
      ((JPanel)formPanel).add(new JLabel("(" + this.lastBackupTime + ")"));
    }

    mainPanel.add((Component)formPanel);
    getContentPane().add(mainPanel, "Center");

    Object buttonPanel = new JPanel();
    JPanel buttonGrid = new JPanel(new GridLayout(1, 2, 5, 5));
    this.saveButton = new JButton(this.messages.getString("button.save"));
    this.saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
    this.saveButton.addActionListener(this.saveListener);
    buttonGrid.add(this.saveButton);
    this.cancelButton = new JButton(this.messages.getString("button.cancel"));
    this.cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
    this.cancelButton.addActionListener(this.cancelListener);
    buttonGrid.add(this.cancelButton);
    ((JPanel)buttonPanel).add(buttonGrid);
    getContentPane().add((Component)buttonPanel, "South");
    pack();

    setResizable(false);
    setLocation(this.frame.getToolkit().getScreenSize().width / 2 - this.frame.getWidth() / 2, this.frame.getToolkit().getScreenSize().height / 2 - this.frame.getHeight() / 2);

    setLocationRelativeTo(this.frame);

    // The dialog is modal, so this call blocks until Save, Cancel or Escape disposes it.
    setVisible(true);
  }

  /**
   * Read after buildDialog returns, to learn whether new settings were stored.
   */
  public final boolean getConfirmed() {
    return this.confirmed;
  }

  /**
   * Writes the three settings. confirmed stays false when backups are enabled with an empty
   * folder or when the settings cannot be stored, and that keeps the dialog open.
   */
  final void saveSettings() {
    // trim makes a field holding only spaces count as empty.
    if ((this.backupEnabled) && (this.folderField.getText().trim().length() == 0)) {
      String[] lines = { this.messages.getString("fileFrame.fileRequired") };
      MessageDialog messageDialog = new MessageDialog(this.frame, this.messages, this.messages.getString("fileFrame.file"), this.messages.getString("fileFrame.file"), lines, null, IconLoader.loadIcon("images/info32.png"));
      messageDialog.setVisible(true);
      this.confirmed = false;
      return;
    }
    Connection connection = null;
    try {
      connection = AppUtil.openDatabase();
      AppPaths setting = new AppPaths();
      int copies = ((Integer)this.keepSpinner.getValue()).intValue();
      // Examples: keep-forever selected stores -1; keep-limited with the spinner at 7 stores 7.
      // With backups disabled and neither radio selected, -1 is stored when keepCount is -1, and
      // otherwise the spinner value, which starts at keepCount.
      if (this.keepForeverRadio.isSelected() || (!this.keepLimitRadio.isSelected() && this.keepCount == -1)) copies = -1;
      setting.setKey("RBACKUP_COPY");
      setting.setValue(String.valueOf(copies));
      setting.save(connection);

      setting.setKey("RBACKUP");

      // The flag is stored as the text "true" or "false", which the constructor compares ignoring
      // case.
      if (this.backupEnabled) {
        setting.setValue("true");
      } else setting.setValue("false");
      setting.save(connection);

      setting.setKey("RBACKUP_FOLDER");
      // The folder is stored exactly as shown in the field. It is empty when the check box was
      // cleared.
      setting.setValue(this.folderField.getText());
      setting.save(connection);
      connection.close();
      // Reached only after the third save. The catch blocks swallow the exception and leave
      // confirmed unchanged.
      this.confirmed = true;
    } catch (AppException appException) {
    } catch (SQLException sqlException) {
    } finally {
      if (connection != null) {
        try { connection.close(); } catch (SQLException closeException) {}
      }
    }
  }
}
