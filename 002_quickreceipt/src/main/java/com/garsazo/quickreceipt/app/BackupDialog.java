/*
 * Shows a modal window where the user picks a zip file to back up to, and lets the caller read
 * that choice after buildDialog returns. The constructor wires the Escape, Backup and Cancel
 * handlers, which share the package-visible confirmed flag. buildDialog lays out the form and
 * reads the last manual backup path and time from the database. It then blocks in setVisible
 * because the dialog is modal. Afterwards the caller checks isConfirmed and, when it is true,
 * reads getBackupPath, which holds the trimmed text of the read-only path field.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

public final class BackupDialog extends JDialog
{
    JFrame ownerFrame;
    /**
     * Set by validateBackupPath and cleared by the Cancel and Escape handlers. It starts false, so
     * a dialog that never passed validation reads as not confirmed.
     */
    boolean confirmed;
    /**
     * Assigned only once a non-blank path passes validation, and null until then.
     */
    private String backupPath;
    /**
     * Read-only for the user; BrowseButtonListener fills it and adds a .zip suffix when the chosen
     * name lacks one.
     */
    JTextField pathField;
    private JButton backupButton, cancelButton;
    Messages translator;
    private ActionListener backupListener, cancelListener;

    public BackupDialog(JFrame ownerFrame, Messages translator)
    {
        super(ownerFrame, "", true);

        AbstractAction escapeKeyAction;
        final JRootPane root = this.getRootPane();
        // Escape is bound on the root pane for any focused descendant, so it closes the dialog
        // wherever the focus is.
        InputMap inputMap = root.getInputMap(JComponent.
            WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            "escape");
        ActionMap actionMap = root.getActionMap();
        escapeKeyAction = new BackupEscapeAction(this);
        actionMap.put("escape", escapeKeyAction);

        backupListener = new BackupConfirmListener(this);
        cancelListener = new BackupCancelListener(this);
        this.ownerFrame = ownerFrame;
        this.translator = translator;
    }

    public final void buildDialog()
    {
        setTitle(translator.get("ccFrame.backup"));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        mainPanel.add(AppUtil.createMessagePanel("textMesg.backup", (String[]) null));

        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        panel.add(new JLabel(translator.get("ccFrame.backupTo")+" : "));
        JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        pathField = new JTextField(20);
        // Not editable, so the path can only come from the browse listener, which applies the .zip
        // suffix and the location checks.
        pathField.setEditable(false);
        pathPanel.add(pathField);
        JButton browseButton = new JButton(IconLoader.loadIcon("images/folder16.png"));
        browseButton.setToolTipText(translator.get("tip.clickToOpen"));
        browseButton.setText(translator.get("button.browse"));
        browseButton.setSize(20, 20);
        browseButton.setMargin(new Insets(0, 5, 0, 5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(new BrowseButtonListener(this));
        pathPanel.add(browseButton);
        panel.add(pathPanel);

        // Both values start empty, so a failed or missing database lookup simply hides the
        // last-backup rows.
        String lastBackupPath = "", lastBackupTime = "";
        Connection conn = null;
        try
        {
            conn = AppUtil.openDatabase();

            AppPaths pathLink = new AppPaths();
            // The same AppPaths object is reused: setKey followed by load replaces its value for
            // each key in turn.
            pathLink.setKey("MANUAL_BACKUP_FILE");
            pathLink.load(conn);
            if( pathLink.getValue().length() > 0 )
                lastBackupPath = pathLink.getValue();

            pathLink.setKey("MANUAL_BACKUP_TIME");
            pathLink.load(conn);
            if( pathLink.getValue().length() > 0 )
                lastBackupTime = pathLink.getValue();
        }
        catch(AppException ex)
        {
            // Database errors are only printed; the form still opens, just without the last-backup
            // rows.
            ex.printStackTrace();
        }
        finally
        {
            // Closing the connection in finally releases it on both the success path and the
            // failure path.
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch(SQLException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        // The last-backup rows appear only when both the path and the time were stored.
        if( lastBackupPath.length() > 0 && lastBackupTime.length() > 0 )
        {
            panel.add(new JLabel(translator.get("backupFrame.lastbackup") + " : "));

            File backupFile = new File(lastBackupPath);
            JLabel pathLabel = new JLabel(lastBackupPath);
            // A file that exists gets a blue label that opens its containing folder on click.
            // Otherwise the label is replaced by plain text that marks the file as missing.
            if( backupFile.exists() )
            {
                pathLabel.setForeground(Color.BLUE);
                pathLabel.addMouseListener(new OpenFolderMouseListener(this, backupFile));
            }
            else
                pathLabel = new JLabel( lastBackupPath +
                    " - " + translator.get("backupFrame.fileNotExists"));
            panel.add(pathLabel);

            panel.add(new JLabel());
            panel.add(new JLabel("(" + lastBackupTime + ")"));
        }

        panel.add(new JLabel());
        panel.add(new JLabel());
        mainPanel.add(panel);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        JPanel buttonRowPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        backupButton = new JButton(translator.get("button.backup"));
        backupButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        backupButton.addActionListener(backupListener);
        buttonRowPanel.add(backupButton);

        cancelButton = new JButton(translator.get("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        buttonRowPanel.add(cancelButton);

        buttonPanel.add(buttonRowPanel);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setResizable(false);

        setLocation((ownerFrame.getToolkit().getScreenSize().width/2) -
            (ownerFrame.getWidth()/2), (ownerFrame.getToolkit().getScreenSize().height/2) -
            (ownerFrame.getHeight()/2));
        this.setLocationRelativeTo(ownerFrame);
        // The dialog is modal, so this call blocks until one of the handlers disposes it.
        this.setVisible(true);
    }

    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Blank or whitespace-only text shows an info message and leaves confirmed false, so the
     * dialog stays open. Otherwise confirmed becomes true and backupPath keeps the trimmed text;
     * for example, ' /x/a.zip ' becomes '/x/a.zip'.
     */
    final void validateBackupPath()
    {
        if( pathField.getText().trim().length() == 0 )
        {
            String[] messages = {translator.get("fileFrame.fileRequired")};
            MessageDialog dialog = new MessageDialog(ownerFrame, 
                translator, translator.get("fileFrame.file"),
                translator.get("fileFrame.file"), messages,
                null, IconLoader.loadIcon("images/info32.png"));
            dialog.setVisible(true);
            confirmed = false;
            return;
        }

        confirmed = true;
        backupPath = (pathField.getText().trim());
    }

    public final String getBackupPath()
    {
        return backupPath;
    }
}
