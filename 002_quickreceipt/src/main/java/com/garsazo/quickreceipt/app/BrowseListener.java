/*
 * Lets the user pick the regular-backup folder for a RegularBackupDialog and writes the choice
 * into the dialog's folderField. On macOS it uses the native FileDialog, switched into folder mode
 * through a system property. Elsewhere it uses a JFileChooser limited to directories. A folder
 * inside the workspace, or on Windows inside the application path, is refused with a warning and
 * the field is left as it was. An accepted pick also updates MainLauncher.lastOpenFolder, which
 * the non-Mac chooser opens at next time.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class BrowseListener
  implements ActionListener
{
  private RegularBackupDialog dialog;

  BrowseListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    try {
      if (ReceiptUtils.isMac()) {
        // The property makes the macOS native dialog choose folders instead of files. It is
        // global, so each normal exit from this branch sets it back to false.
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        FileDialog fileDialog = new FileDialog(this.dialog, this.dialog.messages.getString("ccFrame.backupTo"), 0);
        // A folder already in the field becomes the starting directory; with an empty field the
        // dialog opens where it chooses.
        if (this.dialog.folderField.getText().length() > 0)
          fileDialog.setDirectory(new File(this.dialog.folderField.getText()).getAbsolutePath());
        fileDialog.setVisible(true);
        // getFile is null when the user cancels, and then the field stays unchanged.
        if (fileDialog.getFile() != null) {
          File chosenFolder = new File(fileDialog.getDirectory(), fileDialog.getFile());
          File absoluteFolder = new File(chosenFolder.getAbsolutePath());
          // Backups must not be stored inside the workspace itself
          if (absoluteFolder.toPath().startsWith(new File(MainLauncher.workspacePath).getAbsoluteFile().toPath())) {
            String[] warnLines = { this.dialog.messages.getString("backupFrame.locationWarn") };
            MessageDialog warnDialog = new MessageDialog(this.dialog.frame, this.dialog.messages, this.dialog.messages.getString("ccFrame.backup"), this.dialog.messages.getString("ccFrame.backup"), warnLines, null, IconLoader.loadIcon("images/info32.png"));
            warnDialog.setVisible(true);
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
            return;
          }

          this.dialog.folderField.setText(chosenFolder.getAbsolutePath());
          // Storing the parent means the next non-Mac chooser opens one level above the chosen
          // folder.
          MainLauncher.lastOpenFolder = chosenFolder.getParent();
        }
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
      } else {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(1);
        chooser.setCurrentDirectory(new File(MainLauncher.lastOpenFolder));
        if (this.dialog.folderField.getText().length() > 0)
          chooser.setSelectedFile(new File(this.dialog.folderField.getText()));
        chooser.setDialogTitle(this.dialog.messages.getString("ccFrame.backupTo"));
        chooser.setApproveButtonText(this.dialog.messages.getString("button.select"));

        chooser.setFileSelectionMode(1);
        int result = chooser.showOpenDialog(this.dialog.frame);
        // Any result other than approval (0), such as cancel or closing the chooser, keeps the
        // current folder.
        if (result != 0) return;
        File selectedFolder = new File(chooser.getSelectedFile().getAbsolutePath());
        // Applies the same whole-element prefix rule as the macOS branch. On Windows it also
        // refuses anything under the APP_PATH folder.
        if ((selectedFolder.toPath().startsWith(new File(MainLauncher.workspacePath).getAbsolutePath())) || ((ReceiptUtils.isWindows()) && (selectedFolder.toPath().startsWith(new File(AppPaths.getPath("APP_PATH")).getAbsolutePath()))))
        {
          String[] warnLines = { this.dialog.messages.getString("backupFrame.locationWarn") };
          MessageDialog warnDialog = new MessageDialog(this.dialog.frame, this.dialog.messages, this.dialog.messages.getString("ccFrame.backup"), this.dialog.messages.getString("ccFrame.backup"), warnLines, null, IconLoader.loadIcon("images/info32.png"));
          warnDialog.setVisible(true);
          return;
        }
        this.dialog.folderField.setText(chooser.getSelectedFile().getAbsolutePath());
        MainLauncher.lastOpenFolder = chooser.getSelectedFile().getParent();
      }
    }
    catch (ArrayIndexOutOfBoundsException indexException)
    {
      // An ArrayIndexOutOfBoundsException raised while either dialog is built or shown is handled
      // here by AppUtil.showThemeConflict and does not reach the caller.
      AppUtil.showThemeConflict(this.dialog.frame, this.dialog.messages);
    }
  }
}
