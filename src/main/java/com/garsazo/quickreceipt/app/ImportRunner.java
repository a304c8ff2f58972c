/*
 * Runs one import over a parsed file. It logs the file path, finds the header row among the parsed
 * rows, and maps each later row's first seven cells onto a Receipt2 by header name. Each item gets
 * an ID from AppHelpers.fetchLongValue and is saved on one shared database connection, with a
 * single commit at the end. Category names are resolved through a name-to-ID map loaded beforehand
 * on a separate connection, and the log buffer is finally appended to the parser's log file.
 */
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
  ImportRunner(ImportFileParser parser)
  {
    try
    {
      parser.log.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "] Import file : " + parser.file.getAbsolutePath() + "\r\n");
      if (parser.hasWorkbook)
      {
        // headerIndex counts the kept rows before the header. For example, a header in the third
        // kept row gives headerIndex 2, and data then starts at index 3.
        int headerIndex = 0;
        int headerFound = 0;
        String[] columnNames = ImportFileParser.HEADERS;
        // locate the header row; headerIndex ends up as its index
        Iterator rowIterator = parser.rows.iterator();
        while (rowIterator.hasNext())
        {
          ArrayList row = (ArrayList)rowIterator.next();
          int matches = 0;
          columnNames = row.size() == 7 ? ImportFileParser.HEADERS : ImportFileParser.HEADERS;
          // A shorter row cannot match, since a missing position never counts, and cells beyond
          // the seventh are ignored. The comparison is exact and case-sensitive after trimming.
          for (int i = 0; i < 7; i++) {
            if ((i < row.size()) && (columnNames[i].equals(((String)row.get(i)).trim()))) {
              matches++;
            }
          }
          if (matches == 7)
          {
            headerFound = 1;
            break;
          }
          headerIndex++;
        }
        // With no header, the log notes it and failed is set, so the database work is skipped but
        // the log is still written below.
        if (headerFound == 0)
        {
          parser.log.append("Header row cannot be found.\r\n");
          parser.log.append("\tFile parsing cannot be further processed.\r\n");
          parser.done = true;
          parser.failed = true;
        }
        if (!parser.failed)
        {
          HashMap categoryIds = new HashMap();
          try
          {
            Connection lookupConnection = AppHelpers.openDatabase();
            categoryIds = LookupItem.loadNameToIdMap(lookupConnection);
            lookupConnection.close();
          }
          catch (DatabaseException e) {}catch (SQLException e) {}
          Connection connection = AppHelpers.openDatabase();
          int imported = 0;
          try
          {
          // Rows above the header are ignored.
          for (int rowIndex = headerIndex + 1; rowIndex < parser.rows.size(); rowIndex++)
          {
            ArrayList cells = (ArrayList)parser.rows.get(rowIndex);
            Receipt2 item = new Receipt2();
            // At most seven cells are read, so a short row leaves its later fields unset.
            for (int j = 0; (j < cells.size()) && (j < 7); j++)
            {
              String value = ((String)cells.get(j)).trim();
              if (columnNames[j].equals("Category"))
              {
                // The category stays 0 unless the trimmed cell text is an exact key in the
                // name-to-ID map.
                item.setCategoryId(0L);
                Long categoryId = (Long)categoryIds.get(value);
                if (categoryId != null) {
                  item.setCategoryId(categoryId.longValue());
                  item.addCategoryId(categoryId.longValue());
                }
              }
              else if (columnNames[j].equals("ID"))
              {
                item.setInputId(value);
              }
              else if (columnNames[j].equals("Brand"))
              {
                item.setBrand(value);
              }
              else if (columnNames[j].equals("Description"))
              {
                item.setDescription(value);
              }
              else if (columnNames[j].equals("Spec"))
              {
                item.setSpec(value);
              }
              else if (columnNames[j].equals("Unit"))
              {
                item.setUnit(value);
              }
              else if (columnNames[j].equals("Cost"))
              {
                if (value.indexOf(",") >= 0) {
                  value = ReceiptUtils.replaceAll(value, ",", "");
                }
                item.setCost(value);
              }
              else if (columnNames[j].equals("Price"))
              {
                // A price that contains a comma goes through ReceiptUtils.replaceAll with an
                // empty replacement before it is stored.
                if (value.indexOf(",") >= 0) {
                  value = ReceiptUtils.replaceAll(value, ",", "");
                }
                item.setPrice(value);
              }
            }
            // The ID is fetched on the same connection under the ITEM key just before each save.
            item.setId(AppHelpers.fetchLongValue(connection, "ITEM"));
            item.save(connection);
            parser.items.add(item);
            imported++;
            parser.importedCount += 1;
          }
          }
          catch (Exception ex)
          {
            try
            {
              connection.rollback();
            }
            finally
            {
              connection.close();
            }
            // The rethrow reaches the outer catch, which sets failed and done, and so the log file
            // is not written for this run.
            throw ex;
          }
          // There is a single commit after all rows. An exception inside the loop rolls back and
          // closes the connection, though earlier items are already in items and importedCount.
          connection.commit();
          connection.close();
          // imported rises together with importedCount but only feeds this summary line.
          parser.log.append("***" + imported + " items imported. Import Finished***");
          parser.log.append("\r\n\r\n");
        }
      }
      // createNewFile leaves an existing file untouched, so earlier log text there is kept.
      parser.logFile.createNewFile();
      FileUtil.appendText(parser.logFile, parser.log.toString());
      // done is set only after the log write, so done without failed means the whole run, log
      // included, completed.
      parser.done = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      parser.failed = true;
      parser.done = true;
    }
  }
}
