/*
 * Lets the user pick the quick export output folder and writes its absolute path into both the
 * dialog's folder field and its outputFolder field. On macOS it uses an AWT FileDialog switched
 * into folder mode by a system property; elsewhere it uses a Swing JFileChooser limited to
 * directories. Both start from the folder currently shown, when there is one. An
 * ArrayIndexOutOfBoundsException on either path is reported as a theme conflict.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Lets the user choose the quick export output folder.
 */
final class BrowseFolderListener2 implements ActionListener
{
    /**
     * The dialog owns folderField and outputFolder; both are written together so the shown text
     * and the value to be saved stay equal.
     */
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    BrowseFolderListener2(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Open folder browser window.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {
            if (ReceiptUtils.isMac() == true) {
                // The property has to be set before the FileDialog appears so it selects folders
                // rather than files; it is set back to "false" after the dialog closes so later
                // file dialogs pick files again.
                System.setProperty("apple.awt.fileDialogForDirectories", "true");
                FileDialog folderDialog = new FileDialog(this.dialog,
                                                         this.dialog.messages.get("quickExportFrame.outputFolder"),
                                                         FileDialog.LOAD);
                // Open from current directory
                if (this.dialog.folderField.getText().length() > 0) {
                    folderDialog.setDirectory(new File(this.dialog.folderField.getText()).getAbsolutePath());
                }
                folderDialog.setVisible(true);

                // getFile is null when the user cancels, leaving both fields unchanged; in folder
                // mode the chosen folder is getDirectory joined with getFile.
                if (folderDialog.getFile() != null) {
                    File destinationFolder = new File(folderDialog.getDirectory(),
                                                      folderDialog.getFile());
                    this.dialog.folderField.setText(destinationFolder.getAbsolutePath());
                    this.dialog.outputFolder = destinationFolder.getAbsolutePath();
                    // Only this branch records the chosen folder's parent in
                    // MainLauncher.lastOpenFolder.
                    MainLauncher.lastOpenFolder = destinationFolder.getParent();
                }
                System.setProperty("apple.awt.fileDialogForDirectories", "false");
            } else {
                JFileChooser folderDialog = new JFileChooser();
                folderDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Open from current directory
                if (this.dialog.folderField.getText().length() > 0) {
                    folderDialog.setCurrentDirectory(new File(this.dialog.folderField.getText()));
                }

                folderDialog.setDialogTitle(this.dialog.messages.get("quickExportFrame.outputFolder"));
                folderDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                folderDialog.setApproveButtonText(this.dialog.messages.get("button.select"));
                int selected = folderDialog.showOpenDialog(this.dialog);
                // Any result other than approval, such as cancel or error, returns without
                // touching the fields.
                if (selected != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                this.dialog.folderField.setText(folderDialog.getSelectedFile().getAbsolutePath());
                this.dialog.outputFolder = folderDialog.getSelectedFile().getAbsolutePath();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            AppUtil.showThemeConflict(this.dialog.parent, this.dialog.messages);
        }
    }
}
