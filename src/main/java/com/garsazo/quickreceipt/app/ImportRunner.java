package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * All work happens in the constructor. Any exception is printed and ends the import as failed, with
 * done set, even if it is thrown before the log is written.
 */
final class ImportRunner
{
  ImportRunner(ImportFileParser paramImportFileParser)
  {
    try
    {
      paramImportFileParser.log.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "] Import file : " + paramImportFileParser.file.getAbsolutePath() + "\r\n");
      if (paramImportFileParser.hasWorkbook)
      {
        int i1 = 0;
        int i2 = 0;
        String[] arrayOfString = ImportFileParser.HEADERS;
        // locate the header row; i1 ends up as its index
        Iterator localIterator = paramImportFileParser.rows.iterator();
        while (localIterator.hasNext())
        {
          ArrayList localArrayList1 = (ArrayList)localIterator.next();
          int i3 = 0;
          // Both branches pick HEADERS, so column j is always read as HEADERS[j].
          arrayOfString = localArrayList1.size() == 7 ? ImportFileParser.HEADERS : ImportFileParser.HEADERS;
          for (int i5 = 0; i5 < 7; i5++) {
            // A row is the header only if its first seven cells match all seven names. Cells after
            // the seventh are ignored.
            if ((i5 < localArrayList1.size()) && (arrayOfString[i5].equals(((String)localArrayList1.get(i5)).trim()))) {
              i3++;
            }
          }
          if (i3 == 7)
          {
            i2 = 1;
            break;
          }
          i1++;
        }
        // Without a header nothing is imported, but the log file is still written below.
        if (i2 == 0)
        {
          paramImportFileParser.log.append("Header row cannot be found.\r\n");
          paramImportFileParser.log.append("\tFile parsing cannot be further processed.\r\n");
          paramImportFileParser.done = true;
          paramImportFileParser.failed = true;
        }
        if (!paramImportFileParser.failed)
        {
          HashMap localHashMap = new HashMap();
          try
          {
            Connection localConnection2 = AppHelpers.openDatabase();
            localHashMap = LookupItem.loadNameToIdMap(localConnection2);
            localConnection2.close();
          }
          catch (DatabaseException localAppException) {}catch (SQLException localSQLException) {}
          Connection localConnection1 = AppHelpers.openDatabase();
          int i4 = 0;
          // Rows above the header are skipped. Every row after it becomes an item, with no checks
          // on its values.
          try
          {
          for (int i6 = i1 + 1; i6 < paramImportFileParser.rows.size(); i6++)
          {
            ArrayList localArrayList2 = (ArrayList)paramImportFileParser.rows.get(i6);
            Receipt2 localItem = new Receipt2();
            // Cells past the seventh are ignored. A short row leaves the later fields unset.
            for (int j = 0; (j < localArrayList2.size()) && (j < 7); j++)
            {
              String str = ((String)localArrayList2.get(j)).trim();
              if (arrayOfString[j].equals("Category"))
              {
                // A blank or unknown category name gives category 0.
                localItem.setTotal(0L);
                Long localLong = (Long)localHashMap.get(str);
                if (localLong != null) {
                  localItem.setTotal(localLong.longValue());
                  localItem.addItem(localLong.longValue());
                }
              }
              else if (arrayOfString[j].equals("ID"))
              {
                localItem.setCustomer(str);
              }
              else if (arrayOfString[j].equals("Brand"))
              {
                localItem.setDate(str);
              }
              else if (arrayOfString[j].equals("Description"))
              {
                localItem.setCashier(str);
              }
              else if (arrayOfString[j].equals("Spec"))
              {
                localItem.setNotes(str);
              }
              else if (arrayOfString[j].equals("Unit"))
              {
                localItem.setTag(str);
              }
              else if (arrayOfString[j].equals("Cost"))
              {
                if (str.indexOf(",") >= 0) {
                  str = ReceiptUtils.replaceAll2(str, ",", "");
                }
                localItem.setReference(str);
              }
              else if (arrayOfString[j].equals("Price"))
              {
                // A price that contains a comma goes through ReceiptUtils.replaceAll2 with an
                // empty replacement before it is stored.
                if (str.indexOf(",") >= 0) {
                  str = ReceiptUtils.replaceAll2(str, ",", "");
                }
                localItem.setCode(str);
              }
            }
            // Each item takes its key from the ITEM counter on the same connection, before it is
            // saved.
            localItem.setId(AppHelpers.fetchLongValue(localConnection1, "ITEM"));
            localItem.save(localConnection1);
            paramImportFileParser.items.add(localItem);
            i4++;
            paramImportFileParser.importedCount += 1;
          }
          }
          catch (Exception localException2)
          {
            try
            {
              localConnection1.rollback();
            }
            finally
            {
              localConnection1.close();
            }
            throw localException2;
          }
          // There is a single commit after all rows. An exception inside the loop rolls back and
          // closes the connection, though earlier items are already in items and importedCount.
          localConnection1.commit();
          localConnection1.close();
          paramImportFileParser.log.append("***" + i4 + " items imported. Import Finished***");
          paramImportFileParser.log.append("\r\n\r\n");
        }
      }
      paramImportFileParser.logFile.createNewFile();
      FileUtil.appendText(paramImportFileParser.logFile, paramImportFileParser.log.toString());
      // done is set only after the log file is written.
      paramImportFileParser.done = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      paramImportFileParser.failed = true;
      paramImportFileParser.done = true;
    }
  }
}
