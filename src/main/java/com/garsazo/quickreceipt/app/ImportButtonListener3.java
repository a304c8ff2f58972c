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
  
  ImportButtonListener3(ImportDialog2 paramImportDialog)
  {
    this.owner = paramImportDialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      int j;
      JFileChooser localJFileChooser;
      // On Mac an AWT FileDialog filtered by ImportFileFilter is used. Elsewhere a Swing
      // JFileChooser gets the same csv/xls/xlsx extensions.
      if (ReceiptUtils.isMac())
      {
        // Mode 0 is FileDialog.LOAD, an open dialog.
        FileDialog localFileDialog = new FileDialog(this.owner, this.owner.resources.getString2("importFrame.importItem"), 0);
        localFileDialog.setFilenameFilter(new ImportFileFilter(this));
        localFileDialog.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
        if (this.owner.filePathField.getText().length() > 0) {
          localFileDialog.setFile(new File(this.owner.filePathField.getText()).getAbsolutePath());
        }
        localFileDialog.setVisible(true);
        // getFile() is null on cancel, and then the path field and last folder stay unchanged.
        if (localFileDialog.getFile() != null)
        {
          File localFile = new File(localFileDialog.getDirectory(), localFileDialog.getFile());
          this.owner.filePathField.setText(localFile.getAbsolutePath());
          MainFrame.lastOpenFolder = localFile.getParent();
        }
      }
      else
      {
        localJFileChooser = new JFileChooser();
        ArrayList localArrayList = new ArrayList();
        localArrayList.add("csv");
        localArrayList.add("xls");
        localArrayList.add("xlsx");
        localJFileChooser.setFileFilter(new ExtensionFileFilter(localArrayList, this.owner.resources.getString2("importFrame.fileExtension")));
        localJFileChooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
        if (this.owner.filePathField.getText().length() > 0) {
          localJFileChooser.setSelectedFile(new File(this.owner.filePathField.getText()));
        }
        localJFileChooser.setDialogTitle(this.owner.resources.getString2("importFrame.importItem"));
        localJFileChooser.setApproveButtonText(this.owner.resources.getString2("button.import"));
        j = localJFileChooser.showOpenDialog(this.owner.owner);
        // 0 is JFileChooser.APPROVE_OPTION. Any other result returns with nothing changed.
        if (j == 0)
        {
          this.owner.filePathField.setText(localJFileChooser.getSelectedFile().getAbsolutePath());
          MainFrame.lastOpenFolder = localJFileChooser.getSelectedFile().getParent();
        }
        else
        {
          return;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      AppHelpers.showThemeConflict(this.owner.owner, this.owner.resources);
    }
  }
}
