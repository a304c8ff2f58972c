/*
 * Makes the same reload call as ReloadListener: showFolderFiltered on the main frame's current
 * folder with the current search text, the date range and status selections, the search-by index
 * and the archived flag given to the constructor, all read afresh on every action.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;

final class ReloadRetryListener implements ActionListener
{
  private MainFrame mainFrame;
  
  private final boolean archived;

  ReloadRetryListener(MainFrame mainFrame,boolean archived)
  {
    this.mainFrame = mainFrame;
    this.archived = archived;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    mainFrame.showFolderFiltered(mainFrame.currentFolder, mainFrame.searchField.getText(),
        (DateRangeOption) mainFrame.dateRangeCombo.getSelectedItem(), 
        (LookupValue) mainFrame.statusCombo.getSelectedItem(), archived, 
        mainFrame.searchByCombo.getSelectedIndex());
  }

}
