/*
 * Builds and runs the modal quick-export settings dialog. The constructor wires the Escape, Save
 * and Cancel handlers; buildLayout then creates the controls from values copied out of MainFrame's
 * static quickExport fields and blocks in setVisible until the dialog is disposed. The
 * radio-button listeners and the folder chooser callback write the pending choices into fields
 * here, and saveSettings checks them, saves them as three settings on one connection, copies them
 * back to MainFrame and commits. Escape and Cancel just dispose, leaving MainFrame and the
 * database as they were.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.util.function.Consumer;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Modal dialog for the quick export settings: output folder, PDF or XLS type, and whether existing
 * files are overwritten. Edits stay in these fields until Save writes them to the database and to
 * MainFrame.
 */
public final class QuickExportDialog extends JDialog {
    /**
     * Used only to place the dialog on screen.
     */
    private JFrame parentFrame;

    private Localizer messages;

    /**
     * Seeded from MainFrame. Only the folder chooser changes it, since the text field is
     * read-only.
     */
    private String outputFolder = MainFrame.quickExportFolder;

    /**
     * Copied from MainFrame when the dialog object is created; package-private so
     * PdfSelectedListener and XlsSelectedListener can set it to "PDF" or "XLS".
     */
    String outputType = MainFrame.quickExportType;

    /**
     * Holds the strings "true" or "false" once a listener fires; package-private so
     * OverwriteSelectedListener and NewNameSelectedListener can write it.
     */
    String overwriteFlag = MainFrame.quickExportOverwrite;

    /**
     * Replaced by a new field in buildLayout, which is the instance that gets shown and updated.
     */
    private JTextField folderField = new JTextField(20);

    /**
     * Both listeners are created in the constructor and attached to the buttons in buildLayout.
     */
    private ActionListener saveListener;

    private ActionListener cancelListener;

    public QuickExportDialog(JFrame parentFrame, Localizer mesgs) {
        super(parentFrame, "", true);
        // Escape is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes
        // the dialog whichever control has focus.
        JRootPane rootPane;
        InputMap inputMap;
        (inputMap = (rootPane = getRootPane())
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT))
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap;
        (actionMap = rootPane.getActionMap()).put("escape",
                new CloseDialogAction5(this));
        this.saveListener = new SaveSettingsAction(this);
        this.cancelListener = new CancelSettingsAction(this);
        // Nothing is shown yet; buildLayout must be called afterwards, and it relies on messages
        // being set here.
        this.parentFrame = parentFrame;
        this.messages = mesgs;
    }

    /**
     * Because the dialog is modal, the final setVisible(true) blocks the caller until Save
     * succeeds, Cancel or Escape disposes the dialog.
     */
    public final void buildLayout() {
        setTitle(this.messages.getString("quickExportFrame.settings"));
        JPanel centerPanel;
        (centerPanel = new JPanel()).setLayout(new BoxLayout(centerPanel,
                BoxLayout.PAGE_AXIS));
        String key = "textMesg.quickExport";
        centerPanel.add(AppHelpers.createMessagePanel(key, (String[]) null));
        JPanel mainPanel;
        (mainPanel = new JPanel(new WrapLayout()))
                .add(new JLabel(String.valueOf(
                        this.messages.getString("quickExportFrame.outputFolder"))
                        .concat(" : ")));
        JPanel panel;
        (panel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(
                this.folderField = new JTextField(20));
        this.folderField.setEditable(false);
        this.folderField.setText(this.outputFolder);
        JButton btn;
        (btn = new JButton(ImageLoader.loadIcon("images/folder16.png"))).setText(this.messages
                .getString("button.browse"));
        btn.setSize(20, 20);
        btn.setMargin(new Insets(0, 5, 0, 5));
        btn.setBorderPainted(true);
        // The chooser callback stores the same absolute path in the text field and in
        // outputFolder, so Save persists exactly what is displayed.
        btn.addActionListener(
                new FileChooserAction(this, this.messages, null, this.messages
                        .getString("quickExportFrame.outputFolder"), "", (Consumer<File>) (f) -> {
                    this.folderField.setText(f.getAbsolutePath());
                    this.outputFolder = f.getAbsolutePath();
                }, 0, true));
        panel.add(btn);
        mainPanel.add(panel);
        mainPanel.add(new JLabel(String.valueOf(
                this.messages.getString("quickExportFrame.outputType"))
                .concat(" : ")));
        panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JRadioButton pdfBtn = new JRadioButton(
                this.messages.getString("quickExportFrame.pdf"));
        JRadioButton xlsBtn = new JRadioButton(
                this.messages.getString("quickExportFrame.excel"));
        // Preselection ignores case; a stored type other than PDF or XLS leaves both buttons
        // clear, and outputType keeps that stored value until the user picks one.
        if (this.outputType.equalsIgnoreCase("PDF")) {
            pdfBtn.setSelected(true);
        } else if (this.outputType.equalsIgnoreCase("XLS")) {
            xlsBtn.setSelected(true);
        }
        // Listeners are added after the preselection, so the setSelected calls above fire nothing
        // and the seeded value is kept as stored, e.g. "pdf" stays lowercase.
        pdfBtn.addItemListener(new PdfSelectedListener(this));
        xlsBtn.addItemListener(new XlsSelectedListener(this));
        ButtonGroup group;
        (group = new ButtonGroup()).add(pdfBtn);
        group.add(xlsBtn);
        panel.add(pdfBtn);
        panel.add(xlsBtn);
        mainPanel.add(panel);
        mainPanel.add(new JLabel(
                String.valueOf(this.messages.getString("quickExportFrame.exists"))
                        .concat(" : ")));
        panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JRadioButton overwriteBtn = new JRadioButton(
                this.messages.getString("quickExportFrame.overwrite"));
        JRadioButton newNameBtn = new JRadioButton(
                this.messages.getString("quickExportFrame.newname"));
        // Same rule as the type buttons: "true" or "false" in any case selects a button, anything
        // else leaves both clear and keeps the stored flag.
        if (this.overwriteFlag.equalsIgnoreCase("true")) {
            overwriteBtn.setSelected(true);
        } else if (this.overwriteFlag.equalsIgnoreCase("false")) {
            newNameBtn.setSelected(true);
        }
        overwriteBtn.addItemListener(new OverwriteSelectedListener(this));
        newNameBtn.addItemListener(new NewNameSelectedListener(this));
        (group = new ButtonGroup()).add(overwriteBtn);
        group.add(newNameBtn);
        panel.add(overwriteBtn);
        panel.add(newNameBtn);
        mainPanel.add(panel);
        centerPanel.add(mainPanel);
        getContentPane().add(CustomerDao.wrapComponent(centerPanel), "Center");
        Container container = getContentPane();
        QuickExportDialog dialog = this;
        JButton saveBtn;
        (saveBtn = new JButton(dialog.messages.getString("button.save")))
                .setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveBtn.addActionListener(dialog.saveListener);
        JButton cancelBtn;
        (cancelBtn = new JButton(dialog.messages.getString("button.cancel")))
                .setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelBtn.addActionListener(dialog.cancelListener);
        container.add(
                CustomerDao.createButtonPanel(saveBtn, cancelBtn), "South");
        pack();
        setResizable(false);
        setLocation(
                this.parentFrame.getToolkit().getScreenSize().width / 2
                        - this.parentFrame.getWidth() / 2,
                this.parentFrame.getToolkit().getScreenSize().height / 2
                        - this.parentFrame.getHeight() / 2);
        setLocationRelativeTo(this.parentFrame);
        // Execution stays here until dispose is called by one of the handlers.
        setVisible(true);
    }

    /**
     * Any setting that is blank after trimming shows a localized message and returns with the
     * dialog still open; otherwise all three are written and the dialog closes only after the
     * commit.
     */
    final void saveSettings() {
        if (this.outputFolder.trim().length() == 0
                || this.overwriteFlag.trim().length() == 0
                || this.outputType.trim().length() == 0) {
            AccountDao.showDialog(this,
                    this.messages.getString("quickExportFrame.settings"),
                    this.messages.getString("quickExportFrame.settings"), new String[] {
                                    this.messages.getString("quickExportFrame.notEmpty") },
                    null);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Try-with-resources closes the connection on every path, including the early return after
        // dispose and any exception.
        try (Connection conn = AppHelpers.openDatabase()) {
            AppPaths settings;
            (settings = new AppPaths()).setKey("QUICK_EXPORT_FOLDER");
            settings.setValue(this.outputFolder);
            settings.save(conn);
            // Each MainFrame static is updated right after its own save and before the commit, so
            // an exception part way leaves MainFrame with the values assigned so far.
            MainFrame.quickExportFolder = this.outputFolder;
            settings.setKey("QUICK_EXPORT_TYPE");
            settings.setValue(this.outputType);
            settings.save(conn);
            MainFrame.quickExportType = this.outputType;
            settings.setKey("QUICK_EXPORT_OVERWRITE");
            settings.setValue(this.overwriteFlag);
            settings.save(conn);
            MainFrame.quickExportOverwrite = this.overwriteFlag;
            // The dialog closes only after the commit. Any exception leaves it open, with the
            // error shown.
            conn.commit();
            dispose();
            return;
        } catch (Exception e) {
            Exception ex;
            ex = e;
            ((Throwable) (ex)).printStackTrace();
            // The message shown is the exception's toString, not a localized string.
            AccountDao.showDialog(this, this.messages.getString("quickExportFrame.settings"),
                    this.messages.getString("quickExportFrame.settings"), new String[] { ex.toString() }, null);
            return;
        }
    }
}
