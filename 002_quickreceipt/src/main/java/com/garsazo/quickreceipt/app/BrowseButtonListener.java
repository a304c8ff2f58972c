/*
 * Lets the user pick the backup zip target and writes it into the backup dialog's path field. When
 * ReceiptUtils.isMac returns true it uses the AWT save dialog with a zip name filter; otherwise it
 * uses a Swing JFileChooser with a zip extension filter. Both start in MainLauncher.lastOpenFolder
 * and preselect any path already in the field. A pick inside the workspace folder is refused with
 * a warning and leaves the field unchanged; the Swing branch also refuses picks inside the
 * APP_PATH folder. Otherwise the field gets the absolute path, with .zip appended when missing,
 * and lastOpenFolder moves to the chosen file's parent.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.garsazo.quickreceipt.listeners.ExtensionFileFilter;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

final class BrowseButtonListener implements ActionListener
{
    private BackupDialog dialog;

    BrowseButtonListener(BackupDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            if( ReceiptUtils.isMac() )
            {
                FileDialog fileDialog = new FileDialog(dialog, 
                    dialog.translator.get("ccFrame.backupTo"), FileDialog.SAVE);
                // Only the AWT dialog gets this name filter; the Swing branch uses
                // ExtensionFileFilter instead.
                fileDialog.setFilenameFilter(new ZipFilenameFilter2(this));
                fileDialog.setDirectory(new File(MainLauncher.lastOpenFolder).
                    getAbsolutePath());
                if( dialog.pathField.getText().length() > 0 )
                {
                    File filePath = new File(dialog.pathField.getText());
                    fileDialog.setFile(filePath.getAbsolutePath());
                }
                fileDialog.setVisible(true);

                // getFile is null when the user cancels the AWT dialog, so in that case nothing
                // changes.
                if( fileDialog.getFile() != null )
                {
                    File savePath = new File(fileDialog.getDirectory(), fileDialog.getFile());
                    // Path.startsWith compares whole name elements, so /ws/backup.zip is rejected
                    // under /ws while /wsx/backup.zip is not.
                    if( savePath.getAbsoluteFile().toPath().startsWith(
                        (new File(MainLauncher.workspacePath)).getAbsolutePath()) )
                    {
                        String[] messages = {dialog.translator.get(
                            "backupFrame.locationWarn")};
                        MessageDialog dialog = new MessageDialog(
                            this.dialog.ownerFrame, this.dialog.translator,
                            this.dialog.translator.get("ccFrame.backup"),
                            this.dialog.translator.get("ccFrame.backup"), messages,
                            null, IconLoader.loadIcon("images/info32.png"));
                        dialog.setVisible(true);
                        return;
                    }

                    // The comparison ignores case: a.ZIP stays as it is, while a.bak becomes
                    // a.bak.zip.
                    if( savePath.getAbsolutePath().toLowerCase().endsWith(".zip") )
                        this.dialog.pathField.setText(savePath.getAbsolutePath());
                    else
                        this.dialog.pathField.setText(savePath.getAbsolutePath()+".zip");
                    // Stored only after an accepted pick, so a refused location does not change
                    // the next starting folder.
                    MainLauncher.lastOpenFolder = savePath.getParent();
                }
            }
            else
            {
                JFileChooser chooser = new JFileChooser();
                ArrayList<String> acceptedExtensions = new ArrayList<String>();
                acceptedExtensions.add("zip");
                FileFilter filter = new ExtensionFileFilter(acceptedExtensions,
                    this.dialog.translator.get("fileFrame.fileExtension"));
                chooser.setFileFilter(filter);
                chooser.setCurrentDirectory(new File(MainLauncher.lastOpenFolder));
                if( this.dialog.pathField.getText().length() > 0 )
                {
                    File filePath = new File(this.dialog.pathField.getText());
                    chooser.setSelectedFile(filePath);
                }
                chooser.setDialogTitle(this.dialog.translator.
                    get("ccFrame.backupTo"));
                chooser.setApproveButtonText(this.dialog.translator.
                    get("button.backup"));
                int returnValue = chooser.showSaveDialog(this.dialog.ownerFrame);
                // A cancel, a close or an error result returns without touching the field.
                if( returnValue != JFileChooser.APPROVE_OPTION )
                    return;

                File savePath = new File(chooser.getSelectedFile().getAbsolutePath());
                // Unlike the AWT branch, this branch also refuses targets under the folder
                // resolved for APP_PATH.
                if( savePath.getAbsoluteFile().toPath().startsWith(
                    (new File(MainLauncher.workspacePath)).getAbsolutePath()) ||
                    savePath.getAbsoluteFile().toPath().startsWith(
                    (new File(AppPaths.resolvePath("APP_PATH"))).getAbsolutePath()) )
                {
                    String[] messages = {this.dialog.translator.
                        get("backupFrame.locationWarn")};
                    MessageDialog dialog = new MessageDialog(
                        this.dialog.ownerFrame, this.dialog.translator,
                        this.dialog.translator.get("ccFrame.backup"),
                        this.dialog.translator.get("ccFrame.backup"), messages,
                        null, IconLoader.loadIcon("images/info32.png"));
                    dialog.setVisible(true);
                    return;
                }

                if( chooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith(".zip") )
                    this.dialog.pathField.setText(chooser.getSelectedFile().
                        getAbsolutePath());
                else
                    this.dialog.pathField.setText(chooser.getSelectedFile().
                        getAbsolutePath()+".zip");
                // The parent of the selected file becomes the next starting folder; for example,
                // /home/u/b.zip gives /home/u.
                MainLauncher.lastOpenFolder = chooser.getSelectedFile().getParent();
            }
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            // An ArrayIndexOutOfBoundsException from either chooser is reported through
            // AppUtil.showThemeConflict instead of escaping the listener.
            AppUtil.showThemeConflict(dialog.ownerFrame, dialog.translator);
        }
    }
}
