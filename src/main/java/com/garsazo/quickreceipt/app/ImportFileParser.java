/*
 * Reads the first sheet of an .xls or .xlsx workbook into rows, each a list of cell strings. It
 * also holds the state that ImportRunner and ImportTask2 update later: the items created, the
 * import log, the counts and the done/failed flags. Parsing happens in the constructor, and an I/O
 * error there marks the parser both done and failed. A name with any other ending, .csv included,
 * leaves hasWorkbook false and rows empty; the extension test is case-sensitive.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.garsazo.quickreceipt.model.AppPaths;

public final class ImportFileParser
{
  /**
   * ImportRunner takes as the header the first row whose leading seven trimmed cells equal these
   * names in this exact order.
   */
  public static final String[] HEADERS = { "Category", "ID", "Brand", "Description", "Spec", "Unit", "Price" };
  private int rowCount;
  /**
   * ImportRunner raises this once per saved row, and ImportTask2 resets it to 0 before each run.
   */
  int importedCount = 0;
  File file;
  ArrayList rows = new ArrayList();
  boolean done = false;
  boolean failed = false;
  boolean hasWorkbook = false;
  
  public ImportFileParser(File file)
  {
    this.items = new ArrayList();
    this.log = new StringBuffer();
    this.file = file;
    // Only the path is built here. The file itself is created when ImportRunner writes the log.
    this.logFile = new File(AppPaths.getDirectory("log") + File.separator + "importItem.txt");
    try
    {
      if (this.file.getName().endsWith(".xls"))
      {
        this.hasWorkbook = true;
        // The try-with-resources closes the workbook and the stream even when reading fails.
        try (FileInputStream in = new FileInputStream(this.file);
            HSSFWorkbook workbook = new HSSFWorkbook(in))
        {
        HSSFSheet sheet = workbook.getSheetAt(0);
        Iterator rowIterator = sheet.iterator();
        while (rowIterator.hasNext())
        {
          Row row = (Row)rowIterator.next();
          ArrayList cells = new ArrayList();
          String rowText = "";
          // getLastCellNum is one past the last cell index, so every column up to the row's last
          // cell is read. Missing cells come back blank through CREATE_NULL_AS_BLANK.
          for (int col = 0; col < row.getLastCellNum(); col++)
          {
            Cell cell = row.getCell(col, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
            // Forcing the STRING type lets numeric cells be read through getStringCellValue in
            // their text form.
            cell.setCellType(CellType.STRING);
            cells.add(cell.getStringCellValue());
            rowText = rowText + cell.getStringCellValue().trim();
          }
          // Rows whose cells are all blank after trimming are dropped, so positions in rows need
          // not match sheet row numbers.
          if (rowText.trim().length() > 0) {
            this.rows.add(cells);
          }
        }
        }
        // rowCount counts the kept non-blank rows, including the header row.
        this.rowCount = this.rows.size();
      }
      else if (this.file.getName().endsWith(".xlsx"))
      {
        this.hasWorkbook = true;
        try (FileInputStream in = new FileInputStream(this.file);
            XSSFWorkbook workbook = new XSSFWorkbook(in))
        {
        XSSFSheet sheet = workbook.getSheetAt(0);
        Iterator rowIterator = sheet.iterator();
        while (rowIterator.hasNext())
        {
          Row row = (Row)rowIterator.next();
          ArrayList cells = new ArrayList();
          String rowText = "";
          for (int col = 0; col < row.getLastCellNum(); col++)
          {
            Cell cell = row.getCell(col, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
            cell.setCellType(CellType.STRING);
            cells.add(cell.getStringCellValue());
            rowText = rowText + cell.getStringCellValue().trim();
          }
          if (rowText.trim().length() > 0) {
            this.rows.add(cells);
          }
        }
        }
        this.rowCount = this.rows.size();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // Both flags are set together, the same pair that ImportRunner sets on its own errors.
      this.done = true;
      this.failed = true;
    }
  }
  
  public final int getRowCount()
  {
    return this.rowCount;
  }
  
  public final int getImportedCount()
  {
    return this.importedCount;
  }
  
  public final boolean isDone()
  {
    return this.done;
  }
  
  public final boolean isFailed()
  {
    return this.failed;
  }
  
  public final ArrayList getItems()
  {
    // The list itself is returned, so the caller sees items added later.
    return this.items;
  }
  
  public final File getLogFile()
  {
    return this.logFile;
  }
  
  /**
   * items gets each saved Receipt2 in row order. log collects the text that ImportRunner appends
   * to logFile at the end.
   */
  ArrayList items;
  StringBuffer log;
  File logFile;
}
