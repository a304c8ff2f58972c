/*
 * Holds the state shared by the export dialog, its worker and its progress timer: the target file,
 * the format, the loaded customer records, a page count, and the progress and stop flags. The
 * constructor reads all customers at once, and a database error marks the job stopped.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Customer;

public final class ExportJob
{
  private static int BATCH_SIZE = 600;
  int pageCount;
  int progress = 0;
  // set when the job stops, whether it completed or was cancelled
  boolean stopped = false;
  String exportFormat;
  File outputFile;
  ArrayList records = new ArrayList();
  
  public ExportJob(File file, String format)
  {
    outputFile = file;
    exportFormat = format;
    Object connection = null;
    try
    {
      connection = AppHelpers.openDatabase();
      records = Customer.loadAll((Connection)connection);
      ((Connection)connection).close();
      
      // Integer division plus one: 0 or 599 records give 1 page, 600 give 2 and 1250 give 3.
      pageCount = (records.size() / BATCH_SIZE + 1);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      // The connection is closed here as well, since an exception can skip the close in the try
      // block.
      stopped = true;
      if (connection != null)
      {
        try
        {
          ((Connection)connection).close();
        }
        catch (SQLException ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }
  
  public final int getPageCount()
  {
    return pageCount;
  }
  
  public final int getProgress()
  {
    return progress;
  }
  
  public final boolean isStopped()
  {
    return stopped;
  }
  
  public final void setStopped(boolean value)
  {
    stopped = true;
  }
}
