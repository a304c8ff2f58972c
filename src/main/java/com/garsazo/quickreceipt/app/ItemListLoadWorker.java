/*
 * Background job that refreshes the receipt cache for the current folder's selected items and
 * replaces the main frame's document table model with one built from its messages, listed files
 * and folder name; the progress dialog is disposed when it finishes.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.ReceiptCache;

final class ItemListLoadWorker extends SwingWorker
{
  private MainFrame mainFrame;

  private final ArrayList selectedItems;

  private final JDialog progressDialog;

  ItemListLoadWorker(MainFrame mainFrame, ArrayList selectedItems, JDialog progressDialog)
  {
    super();
    this.mainFrame = mainFrame;
    this.selectedItems = selectedItems;
    this.progressDialog = progressDialog;
  }

  @Override
  protected final void done()
  {
    progressDialog.dispose();
  }

  @Override
  protected final Object doInBackground()
  {
    final ItemListLoadWorker worker = this;

    /* Refresh cached items, then rebuild the table model */
    ReceiptCache.refresh(mainFrame.currentFolder, worker.selectedItems);
    // The new model is assigned on the worker thread, before done runs on the event thread.
    worker.mainFrame.documentTableModel = new DocumentTableModel(worker.mainFrame.messages,
        worker.mainFrame.listedFiles, worker.mainFrame.currentFolder.getName());

    return null;
  }
}
