/*
 * Background purge of expired items: it reads the RECYCLE_CLEAN_DAYS setting, asks RecycleBinDao
 * and AccountDao for records older than that, and deletes each recycled file with its attachment
 * folder, cache entry and database row. It also deletes the folders of expired accounts before
 * updating their records. A zero or non-numeric day count skips all deletion.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;

final class RecycleCleanupThread extends Thread
{
  RecycleCleanupThread(MainFrameShower mainFrameShower)
  {
  }

  @Override
  public final void run()
  {
    Connection connection = AppHelpers.openDatabase();
    
    RecycleBinDao recycleBin = new RecycleBinDao();
    AccountDao accounts = new AccountDao();

    int cleanDays = 0;
    ArrayList receiptList = new ArrayList();
    ArrayList systemList = new ArrayList();
    // A DatabaseException here leaves any list not yet loaded empty, so the loops below have less
    // or nothing to do even when cleanDays was read.
    try
    {
      AppPaths recycleKey = new AppPaths();
      recycleKey.setKey("RECYCLE_CLEAN_DAYS");
      recycleKey.load(connection);
      cleanDays = Integer.parseInt(recycleKey.getValue());
      
      receiptList = recycleBin.listExpired(connection, cleanDays);
      
      systemList = accounts.listExpired(connection, cleanDays);
    }
    catch (DatabaseException dbException)
    {
      dbException.printStackTrace();
    }
    catch (NumberFormatException e)
    {
      cleanDays = 0;
    }

    if (cleanDays != 0)
    {
      File file;
      BackupRecord recycleFile = null;

      ArrayList recycledFiles = new ArrayList();

      // A DatabaseException on one record is printed and the loop moves on; if recycleFile.delete
      // throws, the file and attachment folder are already removed but the file is left out of
      // recycledFiles.
      for (Iterator i = receiptList.iterator(); i.hasNext();)
      {
        try
        {
          recycleFile = (BackupRecord) i.next();
          file = new File(AppPaths.getDirectory("recycle") + recycleFile.getName());
          file.delete();

          /* Delete attachments folder */
          File attachmentsFolder = new File(file.getParent(), file.getName() + ".files");
          FileUtil.deleteRecursive(attachmentsFolder);

          /* Remove from document cache */
          ReceiptCache.remove("recycle" + file.getName());

          recycleFile.delete(connection);

          recycledFiles.add(file);
        }
        catch (DatabaseException dbException)
        {
          dbException.printStackTrace();
        }
      }

      // Files removed in the loop are dropped from the file list in one call after it.
      FileListManager.removeFromFileList(recycledFiles);

      Receipt account;

      for (Iterator i = systemList.iterator(); i.hasNext();)
      {
        try
        {
          account = (Receipt) i.next();
          // The account's folder is removed from disk before account.update writes to the
          // database.
          FileUtil.deleteRecursive(account.getFile());

          account.update(connection);
        }
        catch (DatabaseException dbException)
        {
          dbException.printStackTrace();
        }
      }
    }

    try
    {
      connection.close();
    }
    catch (SQLException sqlException)
    {
      sqlException.printStackTrace();
    }
  }
}
