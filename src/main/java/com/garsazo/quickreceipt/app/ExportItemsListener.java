/*
 * On a mouse click, reads the checked entries of the frame's folder picker and stores their names
 * and absolute file paths in the report settings as two parallel delimited strings.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExportItemsListener
  extends MouseAdapter
{
  private ReportFrameBuilder2 owner;
  
  ExportItemsListener(ReportFrameBuilder2 owner)
  {
    this.owner = owner;
  }
  
  public final void mouseClicked(MouseEvent ev)
  {
    Object[] folderArray = owner.frame.folderPicker.getCheckedValues();
    String folderNames = "";
    String folders = "";
    // names and paths are joined with the ":_:_:" separator
    for (int i = 0; i < folderArray.length; i++)
    {
      // Each checked value must be a Receipt; any other type throws ClassCastException.
      com.garsazo.quickreceipt.model.Receipt account = (com.garsazo.quickreceipt.model.Receipt)folderArray[i];
      // The separator goes only between entries, so folders "A" and "B" give "A:_:_:B", and with
      // nothing checked both settings become empty strings.
      if (folderNames.length() != 0) {
        folderNames = folderNames + ":_:_:";
      }
      folderNames = folderNames + account.getName();
      if (folders.length() != 0) {
        folders = folders + ":_:_:";
      }
      folders = folders + account.getFile().getAbsolutePath();
    }
    owner.frame.settings.setFolderName(folderNames);
    owner.frame.settings.setFolder(folders);
  }
}
