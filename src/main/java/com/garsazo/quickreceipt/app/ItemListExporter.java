/*
 * Exports a task's items as a spreadsheet, with all the work done in the constructor. It first
 * loads category names from the database, then for format XLS builds the workbook in memory and
 * writes it to task.file, while any other format writes nothing. Last it sets progress to the
 * batch count and sets the finished flag, which is reached only when no step threw or returned
 * early.
 */
package com.garsazo.quickreceipt.app;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.Receipt2;

/**
 * Writes the task's items to an XLS sheet: a title row, a timestamp row, a blank row, a header
 * row, then one row per item. Any exception, a failed file write included, is printed and leaves
 * task.finished unset.
 */
final class ItemListExporter {
	ItemListExporter(ItemExportTask task) {
		try {
			Connection con = AppHelpers.openDatabase();
			// Keys are category ids as Long, as the item's category links hold them.
			HashMap catMap;
			// The connection is closed in finally, so it is released even when loading the map
			// throws, and before the workbook is built.
			try {
				catMap = LookupItem.loadIdToNameMap(con);
			} finally {
				con.close();
			}

			if (task.format.equalsIgnoreCase("XLS")) {
				HSSFWorkbook wb = new HSSFWorkbook();
				HSSFSheet sheet = wb.createSheet();

				HSSFFont boldFont = wb.createFont();
				boldFont.setBold(true);

				HSSFCellStyle boldStyle = wb.createCellStyle();
				boldStyle.setFont(boldFont);

				HSSFCellStyle headerStyle = wb.createCellStyle();
				headerStyle.setFillForegroundColor(HSSFColorPredefined.GREY_25_PERCENT.getIndex());
				headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

				// count is the next free row index: title 0, timestamp 1, blank 2, header 3, first
				// item 4.
				int count = 0;
				Row row = sheet.createRow(count++);
				Cell cell = row.createCell(0);
				cell.setCellValue("Item List");
				cell.setCellStyle(boldStyle);

				row = sheet.createRow(count++);
				cell = row.createCell(0);
				cell.setCellValue("(Generated on " + ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "Y-M-D h:m:s") + ")");
				cell.setCellStyle(boldStyle);

				sheet.createRow(count++);

				row = sheet.createRow(count++);
				int colCount = 0;
				// Headers come from ImportFileParser.HEADERS[0] to [6] and fill columns 0 to 6,
				// each with the grey fill.
				for(int i=0; i<7; i++) {
					cell = row.createCell(colCount++);
					cell.setCellValue(ImportFileParser.HEADERS[i]);
					cell.setCellStyle(headerStyle);
				}

				Iterator it = task.items.iterator();
				while(it.hasNext()) {
					row = sheet.createRow(count++);
					// Every item row is twice the sheet's default height.
					row.setHeightInPoints(2 * sheet.getDefaultRowHeightInPoints());

					Receipt2 item = (Receipt2)it.next();

					cell = row.createCell(0);
					// The item's first category as the list shows it (the import reads one name).
					cell.setCellValue(item.getCategoryIds().isEmpty() ? "" : (String)catMap.get(item.getCategoryIds().get(0)));
					cell = row.createCell(1);
					cell.setCellValue(item.getInputId());
					cell = row.createCell(2);
					cell.setCellValue(item.getBrand());
					cell = row.createCell(3);
					cell.setCellValue(item.getDescription());
					cell = row.createCell(4);
					cell.setCellValue(item.getSpec());
					cell = row.createCell(5);
					cell.setCellValue(item.getUnit());
					cell = row.createCell(6);
					// A non-blank price becomes a numeric cell, so "12.50" gives 12.5; text that
					// is not a number throws NumberFormatException.
					if(item.getPrice().trim().length() > 0) {
						cell.setCellValue(Double.parseDouble(item.getPrice()));
					}
					else {
						cell.setCellValue("");
					}
					// Column 7 gets an empty string and has no header cell.
					cell = row.createCell(7);
					cell.setCellValue("");
				}

				try {
					FileOutputStream fis = new FileOutputStream(task.file);
					// The stream is closed in finally whether or not the write succeeds; on
					// failure the workbook is also closed before returning.
					try {
						wb.write(fis);
					} finally {
						fis.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					wb.close();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					wb.close();
					return;
				}

				wb.close();
			}
			// progress jumps straight to batchCount in one step; formats other than XLS reach this
			// point with no file written.
			task.progress = task.batchCount;
			task.finished = true;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
