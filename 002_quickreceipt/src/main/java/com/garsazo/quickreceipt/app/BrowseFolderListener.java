/*
 * Lets the user pick the workspace folder for the add dialog and writes its absolute path into the
 * read-only location field. On macOS it uses the native AWT file dialog, switched to folder mode
 * through a system property; elsewhere it uses a Swing chooser limited to directories. Both paths
 * start in the current location if one is set, otherwise in MainLauncher.lastOpenFolder. Both
 * refuse a non-empty folder unless connect mode is selected, and on success store the chosen
 * folder's parent as the next lastOpenFolder.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Action listener for the browse button in AddWorkspaceDialog.
 * This opens a folder chooser to select the workspace location.
 */
final class BrowseFolderListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    BrowseFolderListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int n;
        try {
            if (ReceiptUtils.isMac()) {
                // Makes the AWT FileDialog choose folders instead of files. The returns in this
                // branch set the property back to false so later file dialogs pick files again.
                System.setProperty("apple.awt.fileDialogForDirectories", "true");
                // Mode 0 is FileDialog.LOAD, an open dialog.
                FileDialog fileDialog = new FileDialog(dialog.parent,
                        dialog.messages.translate("workspaceFrame.workspace"), 0);
                fileDialog.setDirectory(new File(MainLauncher.lastOpenFolder).getAbsolutePath());
                // A location that is already chosen takes precedence over the last opened folder.
                if (dialog.locationField.getText().length() > 0) {
                    fileDialog.setDirectory(new File(dialog.locationField.getText()).getAbsolutePath());
                }
                fileDialog.setVisible(true);
                // getFile is null when the user cancels, and the field is then left unchanged.
                if (fileDialog.getFile() != null) {
                    // In folder mode the directory holds the parent path and getFile the folder
                    // name, so the two are joined.
                    File docsFolder = new File(fileDialog.getDirectory(), fileDialog.getFile());
                    // A folder with content is accepted only for connecting to an existing
                    // workspace. In clean or copy mode it is refused with a message, and the field
                    // keeps its old value.
                    if (!FileUtils2.isEmptyFolder(docsFolder) && !dialog.connectRadio.isSelected()) {
                        System.setProperty("apple.awt.fileDialogForDirectories", "false");
                        String s[] = new String[] {dialog.messages.translate("workspaceFrame.notEmptyFolder")};
                        MessageDialog messageDialog = new MessageDialog(dialog.owner, dialog.messages,
                                dialog.messages.translate("workspaceFrame.workspace"),
                                dialog.messages.translate("workspaceFrame.workspace"), s, null,
                                IconLoader.loadIcon("images/info32.png"));
                        messageDialog.setVisible(true);
                        return;
                    }
                    dialog.locationField.setText(docsFolder.getAbsolutePath());
                    // Remembering the parent makes the next browse open beside the chosen folder;
                    // for example, choosing /home/u/ws1 stores /home/u.
                    MainLauncher.lastOpenFolder = docsFolder.getParent();
                }
                System.setProperty("apple.awt.fileDialogForDirectories", "false");
                return;
            }
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File(MainLauncher.lastOpenFolder));
            if (dialog.locationField.getText().length() > 0) {
                fileChooser.setCurrentDirectory(new File(dialog.locationField.getText()));
            }
            fileChooser.setDialogTitle(dialog.messages.translate("workspaceFrame.workspace"));
            fileChooser.setApproveButtonText(dialog.messages.translate("button.select"));
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Any result other than APPROVE_OPTION, such as cancel or an error, leaves the field
            // unchanged.
            if ((n = fileChooser.showOpenDialog(dialog.owner)) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            if (!FileUtils2.isEmptyFolder(fileChooser.getSelectedFile()) && !dialog.connectRadio.isSelected()) {
                String s[] = new String[] {dialog.messages.translate("workspaceFrame.notEmptyFolder")};
                MessageDialog messageDialog = new MessageDialog(dialog.owner, dialog.messages,
                        dialog.messages.translate("workspaceFrame.workspace"),
                        dialog.messages.translate("workspaceFrame.workspace"), s, null,
                        IconLoader.loadIcon("images/info32.png"));
                messageDialog.setVisible(true);
                return;
            }
            dialog.locationField.setText(fileChooser.getSelectedFile().getAbsolutePath());
            MainLauncher.lastOpenFolder = fileChooser.getSelectedFile().getParent();
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            AppUtil.showThemeConflict(dialog.owner, dialog.messages);
        }
    }
}
