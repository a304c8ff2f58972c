package com.garsazo.quickreceipt.app;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class XlsExporter
{
  /**
   * Writes every record to an XLS sheet, then marks the job stopped with full progress. Formats
   * other than "XLS" write nothing but are still marked stopped.
   */
  XlsExporter(ExportJob paramExportJob)
  {
    try
    {
      if (paramExportJob.exportFormat.equalsIgnoreCase("XLS"))
      {
        Connection localConnection = AppHelpers.openDatabase();
        // Names are looked up with the category id boxed as a Long, so the map keys must be Long.
        HashMap localHashMap;
        try
        {
          localHashMap = Category.loadIdToNameMap(localConnection);
        }
        finally
        {
          // Only the name map is needed, so the connection closes before the workbook is built.
          localConnection.close();
        }
        
        HSSFWorkbook localHSSFWorkbook = new HSSFWorkbook();
        HSSFSheet localHSSFSheet = localHSSFWorkbook.createSheet();
        
        HSSFFont localHSSFFont = localHSSFWorkbook.createFont();
        localHSSFFont.setBold(true);
        
        HSSFCellStyle localHSSFCellStyle1 = localHSSFWorkbook.createCellStyle();
        localHSSFCellStyle1.setFont(localHSSFFont);
        
        HSSFCellStyle localHSSFCellStyle2 = localHSSFWorkbook.createCellStyle();
        // The grey header fill shows only together with the SOLID_FOREGROUND pattern set below.
        localHSSFCellStyle2.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        

        localHSSFCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        
        HSSFCellStyle localHSSFCellStyle3 = localHSSFWorkbook.createCellStyle();
        // Wrapping shows the joined address lines on separate lines.
        localHSSFCellStyle3.setWrapText(true);
        

        int j = 0;
        int k = 0;
        
        // Row 0 holds the title, row 1 the timestamp, row 2 is blank and row 3 holds the headers.
        // Data starts at row 4.
        HSSFRow localHSSFRow1 = localHSSFSheet.createRow(k++);
        HSSFCell localHSSFCell1 = localHSSFRow1.createCell(0);
        localHSSFCell1.setCellValue("Customer List");
        localHSSFCell1.setCellStyle(localHSSFCellStyle1);
        

        HSSFRow localHSSFRow2 = localHSSFSheet.createRow(k++);
        HSSFCell localHSSFCell2 = localHSSFRow2.createCell(0);
        localHSSFCell2.setCellValue("(Generated on " + ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "Y-M-D h:m:s") + ")");
        localHSSFCell2.setCellStyle(localHSSFCellStyle1);
        

        // blank separator row
        HSSFRow localHSSFRow3 = localHSSFSheet.createRow(k++);
        

        // column header row
        HSSFRow localHSSFRow4 = localHSSFSheet.createRow(k++);
        j = 0;
        // The 8 headers line up with the data cells: category, name, address, phone, email, fax,
        // contact and remarks.
        for (int m = 0; m < 8; m++)
        {
          HSSFCell localHSSFCell4 = localHSSFRow4.createCell(j++);
          localHSSFCell4.setCellValue(CustomerImporter.headersShortWithRemarks[m]);
          localHSSFCell4.setCellStyle(localHSSFCellStyle2);
        }
        Iterator localIterator = paramExportJob.records.iterator();
        while (localIterator.hasNext())
        {
          // One row per record, in list order.
          HSSFRow localHSSFRow5 = localHSSFSheet.createRow(k++);
          
          Customer localCustomer = (Customer)localIterator.next();
          
          int n = 0;
          
          HSSFCell localHSSFCell5 = localHSSFRow5.createCell(n++);
          // The names of the customer's categories, joined by commas as the import splits them.
          String categoryNames = "";
          for (Object categoryId : localCustomer.getCategoryIds()) {
            categoryNames += (categoryNames.length() > 0 ? ", " : "") + localHashMap.get(categoryId);
          }
          localHSSFCell5.setCellValue(categoryNames);
          

          HSSFCell localHSSFCell6 = localHSSFRow5.createCell(n++);
          localHSSFCell6.setCellValue(localCustomer.getBillTo());
          

          HSSFCell localHSSFCell7 = localHSSFRow5.createCell(n++);
          

          // address lines joined into one wrapped cell
          String str = localCustomer.getBillingAddress1();
          // Empty second and third lines are skipped, so "1 Main St", "" and "Suite 2" give "1
          // Main St\nSuite 2".
          if (localCustomer.getBillingAddress2().length() > 0) {
            str = str + "\n" + localCustomer.getBillingAddress2();
          }
          if (localCustomer.getBillingAddress3().length() > 0) {
            str = str + "\n" + localCustomer.getBillingAddress3();
          }
          localHSSFCell7.setCellValue(str);
          localHSSFCell7.setCellStyle(localHSSFCellStyle3);
          

          HSSFCell localHSSFCell8 = localHSSFRow5.createCell(n++);
          localHSSFCell8.setCellValue(localCustomer.getBillingTel());
          

          HSSFCell localHSSFCell9 = localHSSFRow5.createCell(n++);
          localHSSFCell9.setCellValue(localCustomer.getEmail());
          

          HSSFCell localHSSFCell10 = localHSSFRow5.createCell(n++);
          localHSSFCell10.setCellValue(localCustomer.getBillingVat());
          

          HSSFCell localHSSFCell11 = localHSSFRow5.createCell(n++);
          localHSSFCell11.setCellValue(localCustomer.getRemarks());
          

          HSSFCell localHSSFCell12 = localHSSFRow5.createCell(n++);
          localHSSFCell12.setCellValue(localCustomer.getNotes());
          

          HSSFCell localHSSFCell13 = localHSSFRow5.createCell(n++);
        }
        try
        {
          // Write errors are only printed. The job is still marked stopped with full progress.
          FileOutputStream localFileOutputStream = new FileOutputStream(paramExportJob.outputFile);
          try
          {
            localHSSFWorkbook.write(localFileOutputStream);
          }
          finally
          {
            localFileOutputStream.close();
          }
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          localFileNotFoundException.printStackTrace();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
        localHSSFWorkbook.close();
      }
      // Filling progress to pageCount reaches the bar's maximum. The raised flag is what the timer
      // reads as completion.
      paramExportJob.progress = paramExportJob.pageCount;
      paramExportJob.failed = true;
    }
    catch (Exception localException)
    {
      // On this path the job's progress and flag keep the values set when the worker started.
      localException.printStackTrace();
    }
  }
}
