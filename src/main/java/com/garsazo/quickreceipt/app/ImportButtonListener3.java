/*
 * Opens a file picker that depends on the platform. On Mac it uses a native AWT FileDialog
 * filtered by ImportFileFilter; elsewhere it uses a Swing JFileChooser filtered by
 * ExtensionFileFilter on csv, xls and xlsx. Both pickers start in MainFrame.lastOpenFolder and
 * preselect the current path field text when that text is not empty. An
 * ArrayIndexOutOfBoundsException raised anywhere in the handler is reported through
 * AppHelpers.showThemeConflict instead of propagating.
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

/**
 * Lets the user pick an import file. The chosen absolute path goes into the dialog's path field,
 * and its folder is kept in MainFrame.lastOpenFolder as the next starting folder.
 */
final class ImportButtonListener3
  implements ActionListener
{
  private ImportDialog2 owner;
  
  ImportButtonListener3(ImportDialog2 dialog)
  {
    this.owner = dialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    try
    {
      int result;
      JFileChooser chooser;
      if (ReceiptUtils.isMac())
      {
        // LOAD makes this an open-file dialog; its title comes from the dialog's resource bundle.
        FileDialog fileDialog = new FileDialog(this.owner, this.owner.resources.getString("importFrame.importItem"), FileDialog.LOAD);
        fileDialog.setFilenameFilter(new ImportFileFilter(this));
        fileDialog.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
        if (this.owner.filePathField.getText().length() > 0) {
          fileDialog.setFile(new File(this.owner.filePathField.getText()).getAbsolutePath());
        }
        // FileDialog is modal, so this call blocks until the user picks a file or cancels.
        fileDialog.setVisible(true);
        // getFile is null on cancel, and then the path field and lastOpenFolder stay as they were.
        if (fileDialog.getFile() != null)
        {
          // The native dialog returns the directory and the file name separately, so they are
          // joined here before the absolute path is taken.
          File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
          this.owner.filePathField.setText(file.getAbsolutePath());
          MainFrame.lastOpenFolder = file.getParent();
        }
      }
      else
      {
        chooser = new JFileChooser();
        ArrayList extensions = new ArrayList();
        extensions.add("csv");
        extensions.add("xls");
        extensions.add("xlsx");
        // The description shown next to the filter comes from resources, while the extension list
        // above does the matching.
        chooser.setFileFilter(new ExtensionFileFilter(extensions, this.owner.resources.getString("importFrame.fileExtension")));
        chooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
        if (this.owner.filePathField.getText().length() > 0) {
          chooser.setSelectedFile(new File(this.owner.filePathField.getText()));
        }
        chooser.setDialogTitle(this.owner.resources.getString("importFrame.importItem"));
        chooser.setApproveButtonText(this.owner.resources.getString("button.import"));
        // The chooser is parented to the owner's owner window, and the handler waits here until
        // the user closes it.
        result = chooser.showOpenDialog(this.owner.owner);
        // Any other result returns with nothing changed.
        if (result == JFileChooser.APPROVE_OPTION)
        {
          this.owner.filePathField.setText(chooser.getSelectedFile().getAbsolutePath());
          MainFrame.lastOpenFolder = chooser.getSelectedFile().getParent();
        }
        else
        {
          return;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      AppHelpers.showThemeConflict(this.owner.owner, this.owner.resources);
    }
  }
}
