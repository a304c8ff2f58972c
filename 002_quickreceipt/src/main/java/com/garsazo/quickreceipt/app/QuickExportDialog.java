/*
 * Settings dialog for quick export: output folder, output type (PDF or XLS) and whether existing
 * files are overwritten. Its three package fields start from the MainFrame static values and are
 * changed by small listeners wired to its controls, so the form holds unsaved state until
 * saveSettings runs. The constructor binds Esc and creates the save and cancel listeners;
 * showDialog must then be called to build and show the form. saveSettings writes the three values
 * to the database and to MainFrame, closing the dialog only on success.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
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

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

/**
 * Dialog for the quick export settings.
 */
public final class QuickExportDialog extends JDialog
{
    /**
     * Used to size and center the dialog, and by the folder browser as the owner of its theme
     * conflict message.
     */
    JFrame parent;
    Messages messages;
    /**
     * The three values are copies of the MainFrame statics taken at construction; listeners change
     * them, and MainFrame sees them only after saveSettings stores them. Overwrite is the string
     * "true" or "false", not a boolean.
     */
    String outputFolder = MainFrame.quickExportFolder;
    String outputType = MainFrame.quickExportType;
    String overwrite = MainFrame.quickExportOverwrite;
    JTextField folderField = new JTextField(20);
    private ActionListener saveListener;
    private ActionListener cancelListener;

    /**
     * Constructor.
     */
    public QuickExportDialog(JFrame parent, Messages messages)
    {
        // The third argument makes the dialog modal, so setVisible at the end of showDialog blocks
        // until the dialog is disposed.
        super(parent, "", true);

        // close this dialog on Esc
        JRootPane rootPane = getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Esc work whichever control in the dialog has
        // focus; the "escape" name links this entry to the action map entry below.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                                                "escape");
        rootPane.getActionMap().put("escape", new CloseDialogAction5(this));

        // Created here but attached to the buttons only in showDialog.
        this.saveListener = new SaveSettingsListener2(this);
        this.cancelListener = new CancelDialogListener(this);
        this.parent = parent;
        this.messages = messages;
    }

    /**
     * Creates the dialog window.
     */
    public final void showDialog()
    {
        // frame header title
        setTitle(this.messages.get("quickExportFrame.settings"));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        // information message in text area
        String text = "textMesg.quickExport";

        mainPanel.add(AppUtil.createMessagePanel(text, (String[]) null));

        // Children are added as label and control pairs, in the order below.
        JPanel formPanel = new JPanel(new FormLayout());
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        formPanel.add(new JLabel(this.messages.get("quickExportFrame.outputFolder") + " : "));
        JPanel folder = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.folderField = new JTextField(20);
        // Read-only, so the folder changes only through the browse button, which writes both this
        // text and outputFolder.
        this.folderField.setEditable(false);
        this.folderField.setText(this.outputFolder);
        folder.add(this.folderField);
        JButton browseFolder = new JButton(IconLoader.loadIcon("images/folder16.png"));
        browseFolder.setText(this.messages.get("button.browse"));
        browseFolder.setSize(20, 20);
        browseFolder.setMargin(new Insets(0, 5, 0, 5));
        browseFolder.setBorderPainted(true);
        browseFolder.addActionListener(new BrowseFolderListener2(this));
        folder.add(browseFolder);
        formPanel.add(folder);

        formPanel.add(new JLabel(this.messages.get("quickExportFrame.outputType") + " : "));
        JPanel typeRadio = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JRadioButton typePdf = new JRadioButton(this.messages.get("quickExportFrame.pdf"));
        JRadioButton typeExcel = new JRadioButton(this.messages.get("quickExportFrame.excel"));
        // Matching ignores case; a value that is neither PDF nor XLS leaves both buttons
        // unselected until the user picks one.
        if (this.outputType.equalsIgnoreCase("PDF") == true) {
            typePdf.setSelected(true);
        } else if (this.outputType.equalsIgnoreCase("XLS") == true) {
            typeExcel.setSelected(true);
        }
        // Added after the initial selection, so setSelected above fires no listener. Each listener
        // writes its value on any state change, deselection included, so outputType ends with
        // whatever the last event wrote.
        typePdf.addItemListener(new PdfTypeListener(this));
        typeExcel.addItemListener(new ExcelTypeListener(this));
        // The group makes the two choices mutually exclusive; overwrite uses the same pattern
        // below.
        ButtonGroup typeBg = new ButtonGroup();
        typeBg.add(typePdf);
        typeBg.add(typeExcel);
        typeRadio.add(typePdf);
        typeRadio.add(typeExcel);
        formPanel.add(typeRadio);

        formPanel.add(new JLabel(this.messages.get("quickExportFrame.exists") + " : "));
        JPanel existsRadio = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JRadioButton existsOverwrite = new JRadioButton(this.messages.get("quickExportFrame.overwrite"));
        JRadioButton existsNewname = new JRadioButton(this.messages.get("quickExportFrame.newname"));
        // Same rule as the type choice: "true" selects overwrite, "false" selects a new name,
        // ignoring case, and anything else selects neither.
        if (this.overwrite.equalsIgnoreCase("true") == true) {
            existsOverwrite.setSelected(true);
        } else if (this.overwrite.equalsIgnoreCase("false") == true) {
            existsNewname.setSelected(true);
        }
        existsOverwrite.addItemListener(new OverwriteListener(this));
        existsNewname.addItemListener(new NewNameListener(this));
        ButtonGroup existsBg = new ButtonGroup();
        existsBg.add(existsOverwrite);
        existsBg.add(existsNewname);
        existsRadio.add(existsOverwrite);
        existsRadio.add(existsNewname);
        formPanel.add(existsRadio);

        mainPanel.add(formPanel);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // bottom button panel
        JPanel buttonPanel = new JPanel();
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton saveButton = new JButton(this.messages.get("button.save"));
        saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(this.saveListener);
        buttons.add(saveButton);
        JButton cancelButton = new JButton(this.messages.get("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        buttons.add(cancelButton);
        buttonPanel.add(buttons);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // show window
        pack();
        setResizable(false);
        setLocation((parent.getToolkit().getScreenSize().width / 2) - (parent.getWidth() / 2),
                    (parent.getToolkit().getScreenSize().height / 2) - (parent.getHeight() / 2));
        setLocationRelativeTo(parent);
        // Blocks here until saveSettings or a close action disposes the dialog.
        setVisible(true);
    }

    /**
     * Saves updated settings to database and global parameters.
     */
    final void saveSettings()
    {
        // A blank or whitespace-only value for any of the three settings shows a message and saves
        // nothing; the dialog stays open for correction.
        if (this.outputFolder.trim().length() == 0
                || this.overwrite.trim().length() == 0
                || this.outputType.trim().length() == 0) {
            String message[] = new String[1];
            message[0] = this.messages.get("quickExportFrame.notEmpty");

            MessageDialog messageDialog = new MessageDialog(this,
                                                            this.messages,
                                                            this.messages.get("quickExportFrame.settings"),
                                                            this.messages.get("quickExportFrame.settings"),
                                                            message,
                                                            null,
                                                            IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        Connection connection = null;
        try {
            connection = AppUtil.openDatabase();
            // One AppPaths object is reused for the three keys; each save writes whichever key and
            // value are set at that moment.
            AppPaths setting = new AppPaths();
            // export folder
            setting.setKey("QUICK_EXPORT_FOLDER");
            setting.setValue(this.outputFolder);
            setting.save(connection);
            // Each MainFrame static is set right after its own key is saved, ahead of the single
            // commit below.
            MainFrame.quickExportFolder = this.outputFolder;
            // export type
            setting.setKey("QUICK_EXPORT_TYPE");
            setting.setValue(this.outputType);
            setting.save(connection);
            MainFrame.quickExportType = this.outputType;
            // export overwrite
            setting.setKey("QUICK_EXPORT_OVERWRITE");
            setting.setValue(this.overwrite);
            setting.save(connection);
            MainFrame.quickExportOverwrite = this.overwrite;
            connection.commit();
            connection.close();
            // Dispose is reached only after the commit and close succeed; on any exception the
            // dialog stays open.
            dispose();
        } catch (Exception ex) {
            // Every exception type lands here: the connection is closed if it was opened, and the
            // exception's toString is shown.
            ex.printStackTrace();
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
            String message[] = new String[1];
            message[0] = ex.toString();
            MessageDialog messageDialog = new MessageDialog(this,
                                                            this.messages,
                                                            this.messages.get("quickExportFrame.settings"),
                                                            this.messages.get("quickExportFrame.settings"),
                                                            message,
                                                            null,
                                                            IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
        }
    }
}
