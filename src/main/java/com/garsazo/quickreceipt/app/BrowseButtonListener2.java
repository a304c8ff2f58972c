/*
 * Lets the user choose where the export file goes and puts the chosen path into the dialog's
 * read-only path field. On Mac it opens an AWT FileDialog with a name filter; elsewhere it opens a
 * JFileChooser with an extension filter. Both start in MainFrame.lastOpenFolder and preselect the
 * current path. Both append the export format's extension when it is missing, then store the
 * file's parent folder back into lastOpenFolder for the next browse.
 */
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
  public final void actionPerformed(ActionEvent event)
  {
    // Once the export has started the path is fixed, so clicks are ignored.
    if (dialog.started) {
      return;
    }
    try
    {
      if (ReceiptUtils.isMac())
      {
        FileDialog fileDialog = new FileDialog(dialog, dialog.messages.getString("documentFrame.export"), FileDialog.SAVE);
        
        fileDialog.setFilenameFilter(new ExportFilenameFilter(this));
        fileDialog.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
        if (dialog.pathField.getText().length() > 0) {
          fileDialog.setFile(new File(dialog.pathField.getText()).getAbsolutePath());
        }
        fileDialog.setVisible(true);
        // A null file name means the dialog was dismissed, so the path stays unchanged.
        if (fileDialog.getFile() == null) {
          return;
        }
        File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
        // The check ignores case: with format "XLS", "Out.xls" is kept as it is, and "out" becomes
        // "out.xls".
        if (file.getAbsolutePath().toLowerCase().endsWith("." + dialog.exportFormat.toLowerCase()))
          dialog.pathField.setText(file.getAbsolutePath());
        else {
          dialog.pathField.setText(file.getAbsolutePath() + "." + dialog.exportFormat.toLowerCase());
        }
        MainFrame.lastOpenFolder = file.getParent();
      }
      else
      {
        JFileChooser chooser = new JFileChooser();
        
        ArrayList extensions = new ArrayList();
        extensions.add(dialog.exportFormat.toLowerCase());
        

        chooser.setFileFilter(new ExtensionFileFilter(extensions, "*." + dialog.exportFormat.toLowerCase()));
        
        chooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
        if (dialog.pathField.getText().length() > 0) {
          chooser.setSelectedFile(new File(dialog.pathField.getText()));
        }
        chooser.setDialogTitle(dialog.messages.getString("documentFrame.export"));
        
        chooser.setApproveButtonText(dialog.messages.getString("button.export"));
        
        int result = chooser.showSaveDialog(dialog.owner);
        // Cancel or an error leaves the path unchanged.
        if (result != JFileChooser.APPROVE_OPTION) {
          return;
        }
        if (chooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith("." + dialog.exportFormat.toLowerCase()))
          dialog.pathField.setText(chooser.getSelectedFile().getAbsolutePath());
        else {
          dialog.pathField.setText(chooser.getSelectedFile().getAbsolutePath() + "." + dialog.exportFormat.toLowerCase());
        }
        MainFrame.lastOpenFolder = chooser.getSelectedFile().getParent();
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // An ArrayIndexOutOfBoundsException raised anywhere in the try is reported through
      // AppHelpers.showThemeConflict instead of propagating.
      AppHelpers.showThemeConflict(dialog.owner, dialog.messages);
    }
  }
}
