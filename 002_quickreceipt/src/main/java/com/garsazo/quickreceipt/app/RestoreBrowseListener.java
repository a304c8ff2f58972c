/*
 * Lets the user pick a restore archive for the restore dialog: on Mac through an AWT FileDialog
 * with a .zip name filter, elsewhere through a Swing JFileChooser with a zip extension filter.
 * Both start in MainLauncher.lastDirectory and preselect the path already in pathField. Both write
 * the chosen absolute path back to pathField and store the chosen file's parent as the new
 * lastDirectory.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.listeners.ExtensionFileFilter;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class RestoreBrowseListener implements ActionListener {
	private RestoreDialog dialog;

	RestoreBrowseListener(RestoreDialog restoreDialog) {
        super();
        this.dialog = restoreDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        try {
            // The Mac branch returns on its own, so the JFileChooser code below runs only on other
            // platforms.
            if (ReceiptUtils.isMac()) {
                FileDialog fileDialog;
                fileDialog = new FileDialog(this.dialog, this.dialog.messages.getString("ccFrame.restoreFrom"), FileDialog.LOAD);
                fileDialog.setFilenameFilter(new ZipFilenameFilter(this));
                fileDialog.setDirectory(new File(MainLauncher.lastDirectory).getAbsolutePath());
                if (this.dialog.pathField.getText().length() > 0) {
                    fileDialog.setFile(new File(this.dialog.pathField.getText()).getAbsolutePath());
                }
                fileDialog.setVisible(true);
                // getFile is null when the user cancels the FileDialog, and then pathField and
                // lastDirectory stay as they were.
                if (fileDialog.getFile() != null) {
                    File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
                    this.dialog.pathField.setText(file.getAbsolutePath());
                    MainLauncher.lastDirectory = file.getParent();
                }
                return;
            }
            JFileChooser fileChooser = new JFileChooser();
            int dialogResult;
            ArrayList list = new ArrayList();
            list.add("zip");
            fileChooser.setFileFilter(new ExtensionFileFilter(list, this.dialog.messages.getString("fileFrame.fileExtension")));
            fileChooser.setCurrentDirectory(new File(MainLauncher.lastDirectory));
            if (this.dialog.pathField.getText().length() > 0) {
                fileChooser.setSelectedFile(new File(this.dialog.pathField.getText()));
            }
            fileChooser.setDialogTitle(this.dialog.messages.getString("ccFrame.restoreFrom"));
            fileChooser.setApproveButtonText(this.dialog.messages.getString("button.restore"));
            dialogResult = fileChooser.showOpenDialog(this.dialog);
            // Any result other than approve, such as cancel or an error, leaves pathField and
            // lastDirectory untouched.
            if (dialogResult != JFileChooser.APPROVE_OPTION) {
                return;
            }
            this.dialog.pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
            MainLauncher.lastDirectory = fileChooser.getSelectedFile().getParent();
        }
        catch (ArrayIndexOutOfBoundsException ex) {
    		AppUtil.showThemeConflict(this.dialog.owner, this.dialog.messages);
        }
    }
}
