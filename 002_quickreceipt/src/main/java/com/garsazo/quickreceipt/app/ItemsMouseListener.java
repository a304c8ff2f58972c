package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ItemsMouseListener
  extends MouseAdapter
{
  private ReceiptPanel owner;
  
  ItemsMouseListener(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  /**
   * Any click rebuilds both strings from the current selection, and an empty selection sets both
   * to empty strings.
   */
  public final void mouseClicked(MouseEvent ev)
  {
    Object[] folderArray = owner.window.accountChooser.getSelectedItems();
    String folderNames = "";
    String folders = "";
    // names and paths are joined with the ":_:_:" separator
    for (int i = 0; i < folderArray.length; i++)
    {
      com.garsazo.quickreceipt.report.Account account = (com.garsazo.quickreceipt.report.Account)folderArray[i];
      // The separator goes only between entries, never first; accounts A and B give "A:_:_:B".
      if (folderNames.length() != 0) {
        folderNames = folderNames + ":_:_:";
      }
      folderNames = folderNames + account.getName();
      if (folders.length() != 0) {
        folders = folders + ":_:_:";
      }
      folders = folders + account.getFile().getAbsolutePath();
    }
    owner.window.report.setFolderName(folderNames);
    owner.window.report.setFolder(folders);
  }
}
