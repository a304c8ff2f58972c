/*
 * Action that reloads the current folder through showFolderFiltered, passing the search field
 * text, the selected date range and status items, the selected search-by index and the archived
 * flag fixed when the listener was made. A null combo selection is passed on as null.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;

final class ReloadListener implements ActionListener
{
  private MainFrame mainFrame;
  
  private final boolean archived;

  ReloadListener(MainFrame mainFrame,boolean archived)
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
