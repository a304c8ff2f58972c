/*
 * Writes the job's customer records to an Excel workbook inside its constructor, then marks the
 * job complete. For format XLS it loads the category names and builds one sheet. The sheet has a
 * title row, a generation-time row, a blank row and an eight-column grey header, then one row per
 * customer, and is then written to the file. Other formats skip straight to completion. Progress
 * jumps from 0 to the page count only at the end, so the bar shows no steps in between.
 */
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
  XlsExporter(ExportJob job)
  {
    try
    {
      if (job.exportFormat.equalsIgnoreCase("XLS"))
      {
        Connection connection = AppHelpers.openDatabase();
        HashMap categoryNamesById;
        try
        {
          // The id-to-name map is read once up front, and the connection is closed even if loading
          // fails.
          categoryNamesById = Category.loadIdToNameMap(connection);
        }
        finally
        {
          connection.close();
        }
        
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        
        HSSFFont boldFont = workbook.createFont();
        boldFont.setBold(true);
        
        HSSFCellStyle boldStyle = workbook.createCellStyle();
        boldStyle.setFont(boldFont);
        
        HSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        

        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        
        HSSFCellStyle wrapStyle = workbook.createCellStyle();
        wrapStyle.setWrapText(true);
        

        int headerColumn = 0;
        int rowNumber = 0;
        
        HSSFRow titleRow = sheet.createRow(rowNumber++);
        HSSFCell titleCell = titleRow.createCell(0);
        titleCell.setCellValue("Customer List");
        titleCell.setCellStyle(boldStyle);
        

        HSSFRow timestampRow = sheet.createRow(rowNumber++);
        HSSFCell timestampCell = timestampRow.createCell(0);
        timestampCell.setCellValue("(Generated on " + ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "Y-M-D h:m:s") + ")");
        timestampCell.setCellStyle(boldStyle);
        

        // blank separator row
        HSSFRow blankRow = sheet.createRow(rowNumber++);
        

        // column header row
        HSSFRow headerRow = sheet.createRow(rowNumber++);
        headerColumn = 0;
        // The header labels are the first eight entries of
        // CustomerImporter.headersShortWithRemarks, in the same order as the data cells below.
        for (int i = 0; i < 8; i++)
        {
          HSSFCell headerCell = headerRow.createCell(headerColumn++);
          headerCell.setCellValue(CustomerImporter.headersShortWithRemarks[i]);
          headerCell.setCellStyle(headerStyle);
        }
        Iterator iterator = job.records.iterator();
        while (iterator.hasNext())
        {
          HSSFRow row = sheet.createRow(rowNumber++);
          
          Customer customer = (Customer)iterator.next();
          
          int column = 0;
          
          HSSFCell categoryCell = row.createCell(column++);
          // The names of the customer's categories, joined by commas as the import splits them.
          String categoryNames = "";
          for (Object categoryId : customer.getCategoryIds()) {
            // For example, ids mapped to Retail and VIP give "Retail, VIP", and a customer with no
            // ids gets an empty cell.
            categoryNames += (categoryNames.length() > 0 ? ", " : "") + categoryNamesById.get(categoryId);
          }
          categoryCell.setCellValue(categoryNames);
          

          HSSFCell billToCell = row.createCell(column++);
          billToCell.setCellValue(customer.getBillTo());
          

          HSSFCell addressCell = row.createCell(column++);
          

          // address lines joined into one wrapped cell
          String address = customer.getBillingAddress1();
          // Empty second and third lines are skipped, so "1 High St", "" and "Town" become "1 High
          // St\nTown".
          if (customer.getBillingAddress2().length() > 0) {
            address = address + "\n" + customer.getBillingAddress2();
          }
          if (customer.getBillingAddress3().length() > 0) {
            address = address + "\n" + customer.getBillingAddress3();
          }
          addressCell.setCellValue(address);
          // Wrapping makes the newlines show as separate lines within the cell.
          addressCell.setCellStyle(wrapStyle);
          

          HSSFCell telCell = row.createCell(column++);
          telCell.setCellValue(customer.getBillingTel());
          

          HSSFCell emailCell = row.createCell(column++);
          emailCell.setCellValue(customer.getEmail());
          

          HSSFCell vatCell = row.createCell(column++);
          vatCell.setCellValue(customer.getBillingVat());
          

          HSSFCell remarksCell = row.createCell(column++);
          remarksCell.setCellValue(customer.getRemarks());
          

          HSSFCell notesCell = row.createCell(column++);
          notesCell.setCellValue(customer.getNotes());
          

          // A ninth, blank cell follows the eight data columns.
          HSSFCell emptyCell = row.createCell(column++);
        }
        try
        {
          // A write error is printed and the job is left unstopped, so the dialog does not report
          // the export finished; Cancel closes it.
          FileOutputStream out = new FileOutputStream(job.outputFile);
          try
          {
            // out is closed in the finally block even when write throws.
            workbook.write(out);
          }
          finally
          {
            out.close();
          }
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
          workbook.close();
          return;
        }
        catch (IOException e)
        {
          e.printStackTrace();
          workbook.close();
          return;
        }
        workbook.close();
      }
      // Reached after a successful XLS write or for any other format: progress equal to pageCount
      // fills the bar, and stopped tells the timer to close the dialog as finished.
      job.progress = job.pageCount;
      job.stopped = true;
    }
    catch (Exception e)
    {
      // Any other exception, such as a database error, is printed and leaves the job unstopped, as
      // a write error does.
      e.printStackTrace();
    }
  }
}
