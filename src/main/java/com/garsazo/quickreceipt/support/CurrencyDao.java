/*
 * Reads and updates rows of the CURRENCY table over a caller-supplied JDBC Connection, and
 * separately exports the contents of any JTable to an .xls workbook with Apache POI. The default
 * flag is kept as the strings TRUE and FALSE in CUR_DEFAULT and becomes a boolean when rows are
 * mapped to Currency objects. Each database method prepares its own statement and wraps any
 * SQLException in DatabaseException; the connection is neither opened nor closed here.
 * clearDefault resets the flag on every row, while updateCurrency writes the flag for the single
 * row matched by CUR_ID.
 */
package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.model.OrderKey;
import com.garsazo.quickreceipt.model.Quantity;

import lombok.SneakyThrows;

public class CurrencyDao {
	/**
	 * Rows come back sorted by country name, so getAllCurrencies returns them in that order.
	 */
	private String selectAllSql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT,CUR_DIGIT FROM CURRENCY ORDER BY CUR_COUNTRY ASC";
	private String updateSql = " UPDATE CURRENCY SET CUR_COUNTRY = ?, CUR_CURRENCY = ?, CUR_SYMBOL = ?, CUR_UNIT = ?, CUR_SUBUNIT = ?, CUR_DEFAULT = ?, CUR_DIGIT = ? WHERE CUR_ID = ? ";
	/**
	 * There is no WHERE clause, so the bound value is written to CUR_DEFAULT on every row of the
	 * table.
	 */
	private String clearDefaultSql = " UPDATE CURRENCY SET CUR_DEFAULT = ? ";
	/**
	 * The flag is compared as a string, so only rows holding exactly the bound text match.
	 */
	private String selectDefaultSql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT, CUR_DIGIT FROM CURRENCY WHERE CUR_DEFAULT = ? ";

	/**
	 * Exports the chart table data to the xls file selected
	 * 
	 * @param table
	 * @param file
	 */
	@SneakyThrows
	public static void exportTableToExcel(JTable table, String file) {
		File resultFile = new File(file);
		// @SneakyThrows lets checked exceptions such as the IOException from the write leave this
		// method without a throws clause.
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		//bold font
		HSSFFont font = book.createFont();
		font.setBold(true);
		HSSFCellStyle cellStyle = book.createCellStyle();
		cellStyle.setFont(font);
		//grey background
		HSSFCellStyle cellStyleGrey = book.createCellStyle();
		cellStyleGrey.setFillForegroundColor(HSSFColorPredefined.GREY_25_PERCENT.getIndex());
		cellStyleGrey.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		//change the format of date cell  
		String dateFormat = MainFrame.dateFormat;
		// The letter codes of the application's date format are rewritten into Excel format
		// tokens, e.g. D/M/Y becomes dd/mm/yyyy, and C stands for the abbreviated month name mmm.
		dateFormat = ReceiptUtils.replaceFirst(dateFormat, "Y", "yyyy");//year
		dateFormat = ReceiptUtils.replaceFirst(dateFormat, "D", "dd");//day		
		dateFormat = ReceiptUtils.replaceFirst(dateFormat, "M", "mm");//month
		dateFormat = ReceiptUtils.replaceFirst(dateFormat, "C", "mmm");//month[word]		
		//create a new cell style for dates with the new date format string
		HSSFCellStyle cellStyleDate = book.createCellStyle();
		// One shared style carries the converted pattern; every date cell points at it rather than
		// creating a style per cell.
		cellStyleDate.setDataFormat(book.createDataFormat().getFormat(dateFormat));
		
		//get the table data
		int rowCount = table.getRowCount();
		int colCount = table.getColumnCount();
		int rowNum = 0;		
		//Create the header rows    
	    Row header = sheet.createRow(rowNum++);
	    int columnNumX = 0;
		// Row 0 holds the column titles on a grey fill, so table row i lands on sheet row i + 1.
		for (int j = 0; j < colCount; j++) {
			Cell cell = header.createCell(columnNumX++);
			cell.setCellValue(table.getColumnName(j));
			cell.setCellStyle(cellStyleGrey);
		}
		for (int i = 0; i < rowCount; i++) {
			Row row = sheet.createRow(rowNum++);
			int columnNum = 0;
			for (int j = 0; j < colCount; j++) {
				Cell cell = row.createCell(columnNum++);
				Object value = table.getValueAt(i, j);
				// The cell type is picked from the runtime class of the value: timestamps become
				// dates, Double and Quantity become numbers, OrderKey becomes its text, and
				// anything else is cast to String.
				if (value instanceof java.sql.Timestamp) {
					Timestamp ts = (Timestamp) table.getValueAt(i, j);
					if (ts == null) {
						cell.setCellValue("");
					} else {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(ts.getTime());
						// Passing a Calendar makes POI store an Excel date serial number, which
						// only displays as a date because of cellStyleDate.
						cell.setCellValue(cal);
						//add the cell formatting for dates
						cell.setCellStyle(cellStyleDate);
					}
				//numeric values
				} else if (value instanceof Double){
					Double num= (Double) table.getValueAt(i, j);
					if (num == null) {
						cell.setCellValue("");
					} else {
						cell.setCellValue(num.doubleValue());
					}
				//order key values
				} else if (value instanceof OrderKey) {
					OrderKey key = (OrderKey) table.getValueAt(i, j);
					cell.setCellValue(key.toString());	
				// quantity values
				} else if (value instanceof Quantity) {
					Quantity quantity = (Quantity) table.getValueAt(i, j);
					// A cancelled quantity is exported as an empty string instead of its number.
					if (quantity.isCancelled()) {
						cell.setCellValue("");
					} else {
						cell.setCellValue(quantity.getValue().doubleValue());
					}
				//strings
				} else {
					String str = (String) table.getValueAt(i, j);
					cell.setCellValue(str);	
				}					
			}
		}
		//write the file
		try (FileOutputStream fos = new FileOutputStream(resultFile)) {
			// Write failures are rethrown, so the caller reports the export as failed.
			book.write(fos);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
		//close the workbook
		book.close();
	}

	/**
	 * Builds one Currency per row; the try-with-resources closes both the result set and the
	 * statement even when mapping fails.
	 */
	public ArrayList getAllCurrencies(Connection con) throws DatabaseException {
		ArrayList list = new ArrayList();
		try (PreparedStatement stat = con.prepareStatement(selectAllSql);
				ResultSet res = stat.executeQuery()) {
			while (res.next()) {
				Currency c = new Currency();
				c.setId(res.getLong("CUR_ID"));
				c.setCountry(res.getString("CUR_COUNTRY"));
				c.setName(res.getString("CUR_CURRENCY"));
				c.setSymbol(res.getString("CUR_SYMBOL"));
				c.setUnit(res.getString("CUR_UNIT"));
				c.setSubunit(res.getString("CUR_SUBUNIT"));
				c.setDigits(res.getInt("CUR_DIGIT"));
				String def = res.getString("CUR_DEFAULT");
				// Any case of TRUE counts as default; every other text, including FALSE, gives
				// false.
				if (def.equalsIgnoreCase("TRUE")) {
					c.setDefault(true);
				} else {
					c.setDefault(false);
				}
				list.add(c);
			}
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
		return list;
	}

	/**
	 * Gets the default currency
	 * 
	 * @param con
	 * @return Currency
	 * @throws DatabaseException
	 */
	public Currency getDefaultCurrency(Connection con) throws DatabaseException {
		// If no row has CUR_DEFAULT = TRUE, this blank Currency is returned rather than null; if
		// several do, only the first row the database returns is used.
		Currency c = new Currency();
		try {
			PreparedStatement stat = con.prepareStatement(selectDefaultSql);
			stat.setString(1, "TRUE");
			ResultSet res = stat.executeQuery();
			if (res.next()) {
				c.setId(res.getLong("CUR_ID"));
				c.setCountry(res.getString("CUR_COUNTRY"));
				c.setName(res.getString("CUR_CURRENCY"));
				c.setSymbol(res.getString("CUR_SYMBOL"));
				c.setUnit(res.getString("CUR_UNIT"));
				c.setSubunit(res.getString("CUR_SUBUNIT"));
				// The flag is set directly because the query only matches default rows.
				c.setDefault(true);
				c.setDigits(res.getInt("CUR_DIGIT"));
			}
			res.close();
			stat.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
		return c;
	}

	public void updateCurrency(Connection con, Currency c) throws DatabaseException {
		try {
			PreparedStatement stat = con.prepareStatement(updateSql);
			stat.setString(1, c.getCountry());
			stat.setString(2, c.getName());
			stat.setString(3, c.getSymbol());
			stat.setString(4, c.getUnit());
			stat.setString(5, c.getSubunit());
			// The boolean is written back as the same TRUE/FALSE text the read methods expect.
			if (c.isDefault()) {
				stat.setString(6, "TRUE");
			} else {
				stat.setString(6, "FALSE");
			}
			stat.setInt(7, c.getDigits());
			// CUR_ID binds to the last placeholder, the WHERE clause, so the update touches only
			// that row.
			stat.setLong(8, c.getId());
			stat.executeUpdate();
			stat.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void clearDefault(Connection con) throws DatabaseException {
		try {
			PreparedStatement stat = con.prepareStatement(clearDefaultSql);
			// Every row becomes FALSE, so after this call getDefaultCurrency finds no default
			// until some row is written with TRUE again.
			stat.setString(1, "FALSE");
			stat.executeUpdate();
			stat.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}
}
