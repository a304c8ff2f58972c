package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.support.ExtensionFileFilter;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class BrowseButtonListener2 implements ActionListener
{
  ExportDialog dialog;

  BrowseButtonListener2(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // Once an export has started, the path can no longer change.
    if (dialog.started) {
      return;
    }
    try
    {
      // Mac uses the native AWT FileDialog. Other systems use a Swing JFileChooser.
      if (ReceiptUtils.isMac())
      {
        // Mode 1 is FileDialog.SAVE.
        FileDialog localFileDialog1 = new FileDialog(dialog, dialog.messages.getString2("documentFrame.export"), 1);
        
        localFileDialog1.setFilenameFilter(new ExportFilenameFilter(this));
        // Starts in the folder remembered from the previous browse.
        localFileDialog1.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
        if (dialog.pathField.getText().length() > 0) {
          localFileDialog1.setFile(new File(dialog.pathField.getText()).getAbsolutePath());
        }
        localFileDialog1.setVisible(true);
        // A null file means the user cancelled, so the path stays unchanged.
        if (localFileDialog1.getFile() == null) {
          return;
        }
        File localFile1 = new File(localFileDialog1.getDirectory(), localFileDialog1.getFile());
        // The extension check ignores case. For format "xls", "Out.XLS" is kept and "out" becomes
        // "out.xls".
        if (localFile1.getAbsolutePath().toLowerCase().endsWith("." + dialog.exportFormat.toLowerCase()))
          dialog.pathField.setText(localFile1.getAbsolutePath());
        else {
          dialog.pathField.setText(localFile1.getAbsolutePath() + "." + dialog.exportFormat.toLowerCase());
        }
        // Remembers the chosen folder for the next browse.
        MainFrame.lastOpenFolder = localFile1.getParent();
      }
      else
      {
        JFileChooser localJFileChooser = new JFileChooser();
        
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(dialog.exportFormat.toLowerCase());
        

        // The filter only lists files with the export extension.
        localJFileChooser.setFileFilter(new ExtensionFileFilter(localArrayList, "*." + dialog.exportFormat.toLowerCase()));
        
        localJFileChooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
        if (dialog.pathField.getText().length() > 0) {
          localJFileChooser.setSelectedFile(new File(dialog.pathField.getText()));
        }
        localJFileChooser.setDialogTitle(dialog.messages.getString2("documentFrame.export"));
        
        localJFileChooser.setApproveButtonText(dialog.messages.getString2("button.export"));
        
        int i = localJFileChooser.showSaveDialog(dialog.owner);
        // 0 is APPROVE_OPTION. Cancel or an error leaves the path unchanged.
        if (i != 0) {
          return;
        }
        // Same case-insensitive extension rule as the Mac branch.
        if (localJFileChooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith("." + dialog.exportFormat.toLowerCase()))
          dialog.pathField.setText(localJFileChooser.getSelectedFile().getAbsolutePath());
        else {
          dialog.pathField.setText(localJFileChooser.getSelectedFile().getAbsolutePath() + "." + dialog.exportFormat.toLowerCase());
        }
        MainFrame.lastOpenFolder = localJFileChooser.getSelectedFile().getParent();
      }
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      // This exception from the dialogs is reported as a theme conflict and does not reach the
      // caller.
      AppHelpers.showThemeConflict(dialog.owner, dialog.messages);
    }
  }
}
