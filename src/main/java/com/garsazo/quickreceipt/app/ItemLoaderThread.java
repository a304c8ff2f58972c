/*
 * Thread that carries one folder-loading request: the constructor captures the query, date range
 * option, status lookup, archive flag, sort field and direction and the row limit, and run hands
 * them to MainFrame.loadFolderDocuments.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;

final class ItemLoaderThread extends Thread
{
  private MainFrame mainFrame;
  
  private final File folder;

  private final String query;

  private final DateRangeOption sortOrder;

  private final LookupValue filter;

  private final boolean includeArchived;

  private final String sortField;

  private final String sortDirection;

  private final int limit;
  
  ItemLoaderThread(MainFrame mainFrame,final File folder, final String query,
      final DateRangeOption sortOrder,
      final LookupValue filter,
      final boolean includeArchived, final String sortField,
      final String sortDirection,
      final int limit)
  {
    super();
    this.mainFrame = mainFrame;
    this.folder = folder;
    this.query = query;
    this.sortOrder = sortOrder;
    this.filter = filter;
    this.includeArchived = includeArchived;
    this.sortField = sortField;
    this.sortDirection = sortDirection;
    this.limit = limit;
  }

  /**
   * loadFolderDocuments executes on this thread, not on the Swing event thread, so the interface
   * keeps running until it returns.
   */
  @Override
  public final void run()
  {
    mainFrame.loadFolderDocuments(query, sortOrder, filter, includeArchived, sortField,
        sortDirection, limit);
  }
}
