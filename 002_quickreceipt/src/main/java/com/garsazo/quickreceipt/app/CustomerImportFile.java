/*
 * Reads the first sheet of an .xls or .xlsx customer file into memory when constructed, turning
 * every cell into text and keeping each non-blank row as a list of strings in sheetRows, with
 * rowCount set to how many were kept. The reader is chosen by the file name's ending alone, and
 * any other ending reads nothing and leaves rowCount at zero. A read failure is caught and
 * recorded by setting done and error together. The getters only expose that state and the log file
 * path, which is fixed before any reading starts.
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

import com.garsazo.quickreceipt.report.AppPaths;

public final class CustomerImportFile
{
	/**
	 * Header layouts: the three long forms have Address1 to Address3 and the three short forms a
	 * single Address, each optionally followed by Notes or by Remarks and Notes.
	 */
	public static final String[] headersV1 = {"Category", "Customer", "Address1", "Address2", "Address3", "Tel", "Email", "VAT No"};
	public static final String[] headersWithNotes = {"Category", "Customer", "Address1", "Address2", "Address3", "Tel", "Email", "VAT No", "Notes"};
	public static final String[] headersWithRemarks = {"Category", "Customer", "Address1", "Address2", "Address3", "Tel", "Email", "VAT No", "Remarks", "Notes"};
	public static final String[] headersShort = {"Category", "Customer", "Address", "Tel", "Email", "VAT No"};
	public static final String[] headersShortWithNotes = {"Category", "Customer", "Address", "Tel", "Email", "VAT No", "Notes"};
	public static final String[] headersShortWithRemarks = {"Category", "Customer", "Address", "Tel", "Email", "VAT No", "Remarks", "Notes"};

	public CustomerImportFile(File sourceFile) {
		this.sourceFile = sourceFile;

		// The log path is set before reading, so getLogFile still answers when the sheet cannot be
		// opened.
		logFile = new File(AppPaths.getFolder("log") + File.separator + "importCustomer.txt");

		try {
			if(this.sourceFile.getName().endsWith(".xls")) {
				excelFormat = true;
				try (FileInputStream fis = new FileInputStream(this.sourceFile);
						HSSFWorkbook wb = new HSSFWorkbook(fis)) {

				HSSFSheet sheet = wb.getSheetAt(0);
				Row row;
				Iterator rows = sheet.iterator();
				while (rows.hasNext())
				{
					row = (Row) rows.next();

					ArrayList cellList = new ArrayList();
					String value = "";
					// getLastCellNum is one past the last cell index, or -1 for a row with no
					// cells; in that case the loop never runs and the row is dropped as blank.
					for (int cn = 0; cn < row.getLastCellNum(); cn++)
					{
						// Gaps inside the row come back as blank cells, so list position always
						// matches column position, and setCellType(STRING) on the next line makes
						// numeric cells readable by getStringCellValue.
						Cell c = row.getCell(cn, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						c.setCellType(CellType.STRING);
						cellList.add(c.getStringCellValue());
						value += c.getStringCellValue().trim();
					}
					// skip rows whose cells are all blank
					if(value.trim().length() > 0) {
						sheetRows.add(cellList);
					}
				}
				}
				// Counts the kept rows, header row included, so a sheet with a header, three
				// customers and one empty row gives 4.
				rowCount = sheetRows.size();
			}
			else if(this.sourceFile.getName().endsWith(".xlsx")) {
				// Same reading as the .xls branch, through the XSSF classes for the newer format.
				excelFormat = true;
				try (FileInputStream fis = new FileInputStream(this.sourceFile);
						XSSFWorkbook wb = new XSSFWorkbook(fis)) {

				XSSFSheet sheet = wb.getSheetAt(0);
				Row row;
				Iterator rows = sheet.iterator();
				while (rows.hasNext())
				{
					row = (Row) rows.next();

					ArrayList cellList = new ArrayList();
					String value = "";
					for (int cn = 0; cn < row.getLastCellNum(); cn++)
					{
						Cell c = row.getCell(cn, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						c.setCellType(CellType.STRING);
						cellList.add(c.getStringCellValue());
						value += c.getStringCellValue().trim();
					}
					if(value.trim().length() > 0) {
						sheetRows.add(cellList);
					}
				}
				}
				rowCount = sheetRows.size();
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
			// done and error are set together, so the failed read also counts as finished.
			done = true;
			error = true;
		}
	}

	public final int getRowCount() {
		return rowCount;
	}

	public final int getProgress() {
		return progress;
	}

	public final boolean getDone() {
		return done;
	}

	public final boolean getError() {
		return error;
	}

	public final ArrayList getRows() {
		return rows;
	}

	public final File getLogFile() {
		return logFile;
	}

	boolean excelFormat = false;
	ArrayList sheetRows = new ArrayList();
	private int rowCount;
	int progress;
	boolean done;
	boolean error;
	File sourceFile;
	ArrayList rows = new ArrayList();
	StringBuffer logBuffer = new StringBuffer();

	File logFile;
}
