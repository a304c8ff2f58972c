/*
 * SwingWorker that filters a list of items in parallel: doInBackground splits the list into equal
 * blocks, runs one ReceiptFilterTask per block on its own thread, waits for all of them and
 * appends their matches to the main frame's listed files. The static MainFrame.indexingDone flag
 * and indexingMonitor let waiting code know when the matches are in, and done disposes the
 * progress dialog.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.ReceiptFilterTask;

final class ItemSearchWorker
  extends SwingWorker
{
  private MainFrame mainFrame;
  
  private final String query;

  private final ArrayList items;

  private final DateRangeOption sortOrder;

  private final LookupValue filter;

  private final String sortField;

  private final String sortDirection;

  private final int limit;

  private final JDialog progressDialog;

  ItemSearchWorker(MainFrame mainFrame,
      final String query,
      final ArrayList items,
      final DateRangeOption sortOrder,
      final LookupValue filter, final String sortField,
      final String sortDirection,
      final int limit,
      final JDialog progressDialog)
  {
    super();
    this.mainFrame = mainFrame;
    this.query = query;
    this.items = items;
    this.sortOrder = sortOrder;
    this.filter = filter;
    this.sortField = sortField;
    this.sortDirection = sortDirection;
    this.limit = limit;
    this.progressDialog = progressDialog;
  }

  /**
   * Filters the items in several threads and adds the matches to the
   * listed files.
   */
  private Void loadItemsInThreads()
  {
    /* Splits the items over four threads, or two when the query is empty */
    MainFrame.indexingDone = false;

    int threadCount = 4;
    if (this.query.trim().length() == 0)
    {
      threadCount = 2;
    }

    Thread[] searchThread = new Thread[threadCount];
    ReceiptFilterTask[] searchTask = new ReceiptFilterTask[threadCount];

    int blockSize = 0;
    for (int j = 0; j < threadCount; j++)
    {
      // Adding 1 makes the blocks cover every index despite integer division: with 10 items and 4
      // threads the size is 3, giving ranges 0 to 3, 3 to 6, 6 to 9 and 9 to 12, so the last end
      // can pass items.size().
      blockSize = (items.size() / threadCount) + 1;

      searchTask[j] = new ReceiptFilterTask(items, j * blockSize,
          (j + 1) * blockSize, this.query, this.sortOrder, filter,
          this.sortField,
          this.sortDirection, mainFrame.currentFolder.getName(),
          this.limit);

      searchThread[j] = new Thread(searchTask[j]);
    }

    for (int j = 0; j < threadCount; j++)
    {
      searchThread[j].start();
    }

    // All threads are joined before any matches are read; an interrupted join is only printed and
    // the loop goes on to the next thread.
    for (int j = 0; j < threadCount; j++)
    {
      try
      {
        searchThread[j].join();
      }
      catch (InterruptedException iex)
      {
        iex.printStackTrace();
      }
    }

    // Matches are appended in block order, task 0 first.
    for (int j = 0; j < threadCount; j++)
    {
      mainFrame.listedFiles.addAll(searchTask[j].getMatches());
    }

    /* Notify progress monitor */
    MainFrame.indexingDone = true;
    synchronized (MainFrame.indexingMonitor)
    {
      MainFrame.indexingMonitor.notifyAll();
    }

    return null;
  }

  @Override
  protected final void done()
  {
    progressDialog.dispose();
  }

  @Override
  protected final Object doInBackground()
  {
    return (Object) loadItemsInThreads();
  }
}
