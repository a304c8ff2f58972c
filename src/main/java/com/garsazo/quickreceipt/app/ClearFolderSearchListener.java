package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button of the folder search: shows the current folder again with an empty search and the
 * default filters. The archived flag given here is passed through unchanged.
 */
final class ClearFolderSearchListener implements ActionListener
{
  private MainFrame mainFrame;

  private final boolean archived;

  ClearFolderSearchListener(MainFrame mainFrame, boolean archived)
  {
    this.mainFrame = mainFrame;
    this.archived = archived;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    mainFrame.showFolder(mainFrame.currentFolder, "", archived);
  }

}
