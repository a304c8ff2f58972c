/*
 * Reads the first sheet of an .xls or .xlsx customer file into memory as lists of cell strings. It
 * also holds the state that one import shares with ImportTask: the candidate ColumnSets, the
 * parsed rows, the imported customers, the counters, the finished and failed flags, and a log
 * buffer with its target file. The constructor does all of the reading. ImportTask then consumes
 * rows and columnSets and fills customers, importedCount, log, finished and failed, which the
 * getters expose. A file with any other extension is not read, so rows stays empty and spreadsheet
 * stays false.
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

public final class CustomerImporter {

	/** Column heads of the customer export sheet (the "cust6" set below). */
	public static final String[] headersShortWithRemarks = {"Category", "Customer", "Address", "Tel", "Email", "VAT No", "Remarks", "Notes"};

	/**
	 * Number of non-blank rows kept, header rows included; stays 0 when nothing was read.
	 */
	private int rowCount;
	int importedCount;
	boolean finished;
	boolean failed;
	File sourceFile;
	ArrayList customers;
	/**
	 * True only for names ending in .xls or .xlsx; when it is false, ImportTask skips all header
	 * and data parsing.
	 */
	boolean spreadsheet = false;
	/**
	 * Each entry is an ArrayList of cell strings, one per cell up to that row's last cell, so
	 * entries can differ in length.
	 */
	ArrayList rows = new ArrayList();
	/**
	 * Tried by ImportTask from the last to the first, so that a longer set wins over the shorter
	 * set it starts with. The first set whose names all sit at their exact positions on one row wins.
	 */
	ColumnSet[] columnSets = new ColumnSet[8];
	/**
	 * Filled by ImportTask and written to logFile once the import ends.
	 */
	StringBuffer log;
	File logFile;

	public CustomerImporter(File f) {
		columnSets[0] = new ColumnSet(this, "cust0", new String[] {
			"Category",
			"Customer",
			"Address1",
			"Address2",
			"Address3",
			"Tel",
			"Email",
			"VAT No"
		});
		columnSets[1] = new ColumnSet(this, "cust1", new String[] {
			"Category",
			"Customer",
			"Address1",
			"Address2",
			"Address3",
			"Tel",
			"Email",
			"VAT No",
			"Notes"
		});
		columnSets[2] = new ColumnSet(this, "cust2", new String[] {
			"Category",
			"Customer",
			"Address1",
			"Address2",
			"Address3",
			"Tel",
			"Email",
			"VAT No",
			"Remarks",
			"Notes"
		});
		columnSets[3] = new ColumnSet(this, "cust3", new String[] {
			"Category",
			"ID",
			"Customer",
			"Address1",
			"Address2",
			"Address3",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Tel",
			"Email",
			"VAT No",
			"Remarks",
			"Notes"
		});
		columnSets[4] = new ColumnSet(this, "cust4", new String[] {
			"Category",
			"Customer",
			"Address",
			"Tel",
			"Email",
			"VAT No"
		});
		columnSets[5] = new ColumnSet(this, "cust5", new String[] {
			"Category",
			"Customer",
			"Address",
			"Tel",
			"Email",
			"VAT No",
			"Notes"
		});
		columnSets[6] = new ColumnSet(this, "cust6", new String[] {
			"Category",
			"Customer",
			"Address",
			"Tel",
			"Email",
			"VAT No",
			"Remarks",
			"Notes"
		});
		columnSets[7] = new ColumnSet(this, "cust7", new String[] {
			"Category",
			"ID",
			"Customer",
			"Address",
			"Shipping Address",
			"Tel",
			"Email",
			"VAT No",
			"Remarks",
			"Notes"
		});	
		this.importedCount = 0;
		this.finished = false;
		this.failed = false;
		this.customers = new ArrayList();
		log = new StringBuffer();
		this.sourceFile  = f;
		// The log lands in the "log" directory under a fixed name, so every import targets the
		// same file.
		logFile = new File(AppPaths.getDirectory("log") 
				+ File.separator + "importCustomer.txt");
		try {
			// The suffix test is case-sensitive, and ".xlsx" does not end with ".xls", so the two
			// branches never both match.
			if (this.sourceFile.getName().endsWith(".xls")){
				this.spreadsheet = true;
				FileInputStream fis = new FileInputStream(this.sourceFile);
				try (HSSFWorkbook myWorkBook = new HSSFWorkbook (fis)) {
				HSSFSheet mySheet = myWorkBook.getSheetAt(0);
				org.apache.poi.ss.usermodel.Row row;
				Iterator rowIterator = mySheet.iterator();
				while(rowIterator.hasNext()) {
					row = (org.apache.poi.ss.usermodel.Row) rowIterator.next();
					ArrayList rowData = new ArrayList();
					String stringCellValue = "";
					// getLastCellNum is -1 for a row with no cells, so this loop does not run and
					// the row is dropped below as blank.
					for (int i=0; i<row.getLastCellNum();i++) {
						// Missing cells come back as blanks, so rowData keeps each value at its
						// sheet column index; forcing the cell to string type lets numeric cells
						// such as phone numbers be read as text.
						Cell cell = row.getCell(i,Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						cell.setCellType(CellType.STRING);
						rowData.add(cell.getStringCellValue());
						stringCellValue += cell.getStringCellValue().trim();
					}
					// Rows whose cells all trim to empty are dropped, so indices in rows count
					// only non-blank rows, not sheet row numbers.
					if (stringCellValue.trim().length() > 0) {
						rows.add(rowData);
					}
				}
				} finally {
					// The workbook is closed by try-with-resources first; this closes the
					// underlying stream.
					fis.close();
				}
				this.rowCount = rows.size();
			}else if (this.sourceFile.getName().endsWith(".xlsx")) {
				this.spreadsheet = true;			
				FileInputStream fis = new FileInputStream(this.sourceFile);
				try (XSSFWorkbook myWorkBook = new XSSFWorkbook(fis)) {
				XSSFSheet mySheet = myWorkBook.getSheetAt(0);

				org.apache.poi.ss.usermodel.Row row;
				Iterator rowIterator = mySheet.iterator();
				while(rowIterator.hasNext()) {
					row = (org.apache.poi.ss.usermodel.Row) rowIterator.next();
					ArrayList rowData = new ArrayList();
					String stringCellValue = "";
					for (int i=0; i<row.getLastCellNum();i++) {
						Cell cell = row.getCell(i,Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						cell.setCellType(CellType.STRING);
						rowData.add(cell.getStringCellValue());
						stringCellValue += cell.getStringCellValue().trim();
					}
					if (stringCellValue.trim().length() > 0) {
						rows.add(rowData);
					}
				}
				} finally {
					fis.close();
				}
				this.rowCount = rows.size();
			}			
		} catch (IOException e) {
			e.printStackTrace();
			this.finished = true;
			this.failed = true;
		} 		
	}

	public final int getRowCount() {
		return rowCount;
	}
	
	public final int getImportedCount() {
		return importedCount;
	}

	public final boolean isFinished() {
		return finished;
	}
	
	public final boolean isFailed() {
		return this.failed;
	}

	public final ArrayList getCustomers() {
		return customers;
	}
	
	public final File getLogFile(){
		return this.logFile;
	}
}
