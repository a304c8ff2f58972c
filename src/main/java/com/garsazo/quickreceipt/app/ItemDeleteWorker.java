/*
 * Runs ReceiptCache.refresh for the main frame's current folder and the selected items off the
 * event thread, then disposes the progress dialog once the work ends.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.ReceiptCache;

final class ItemDeleteWorker
  extends SwingWorker
{
  private MainFrame mainFrame;
  
  private final ArrayList selectedItems;

  private final JDialog progressDialog;

  ItemDeleteWorker(MainFrame mainFrame,
      ArrayList selectedItems,
      JDialog progressDialog)
  {
    super();
    this.mainFrame = mainFrame;
    this.selectedItems = selectedItems;
    this.progressDialog = progressDialog;
  }

  /**
   * SwingWorker calls done on the event thread after doInBackground returns or throws, so the
   * dialog closes either way.
   */
  @Override
  protected final void done()
  {
    progressDialog.dispose();
  }

  @Override
  protected final Object doInBackground()
  {
    ReceiptCache.refresh(mainFrame.currentFolder, selectedItems);
    return null;
  }
}
