/*
 * Converts HTML table markup into a one-sheet Excel 97-2003 (.xls) workbook and writes it to a
 * file. exportToExcel first parses the HTML with Jsoup and flattens the td cells of every table,
 * in document order, into rows of TableCell values holding text, colspan, alignment, style and
 * number format read from data attributes. It then builds a new HSSFWorkbook, writes one sheet row
 * per collected row, applies fonts, fills, number formats, alignment and merges, and streams the
 * result to disk. The styleCache field is the only state kept between calls and is cleared for
 * each new workbook.
 */
package com.garsazo.quickreceipt.listeners;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Leverages the JSoup API to extract rows, cells and various
 * formatting from the HTML table content. This content is exported
 * to an Excel 2003 table
 * 
 */
public final class HtmlToExcelExporter {
	
	/**
	 * Maps a data-mytype format string to a cell style carrying that number format, so each
	 * distinct format creates one style rather than one per cell; .xls files cap how many cell
	 * styles they hold.
	 */
	private HashMap styleCache = new HashMap();
	
	/**
	 * Creates the the HTML table content in memory and then flushes to file
	 */
	public final void exportToExcel(String htmlTable, File excelFile){
		FileOutputStream fos = null;
		 /** Create a Workbook */
		HSSFWorkbook wb = null;
		try {
			// Jsoup wraps a fragment in html and body elements, so a bare table string still
			// yields a document to select from.
			Document document = Jsoup.parse(htmlTable);
			List<List<TableCell>> rows = new ArrayList<List<TableCell>>();
			// Rows from all tables go into one list and end up stacked on a single sheet; only td
			// elements are read, so th cells are skipped.
			for (int t=0; t<document.select("table").size(); t++){
				Element table = document.select("table").get(t);
				Elements tableElements = table.select("tr");
				for (int i = 0; i < tableElements.size(); i++) {
		        	Element row =  tableElements.get(i);
		        	Elements tdElements =  row.select("td"); 
		        	
		        	List<TableCell> list = new ArrayList<TableCell>();
		        	for (int j = 0; j < tdElements.size(); j++) {
		        		// Each cell starts from the TableCell defaults and is overridden by the
		        		// attributes below; text() gives the cell text with tags stripped and
		        		// whitespace normalised.
		        		TableCell tableCell = new TableCell(this,
		        				tdElements.get(j).text());
		        		Iterator it = tdElements.get(j).attributes().asList().iterator();
		        		while(it.hasNext()){
		        			Attribute attribute = (Attribute)it.next();
		        			String value = null; 
		        			// Keys are matched case-insensitively and unknown attributes are
		        			// ignored; a non-numeric colspan throws NumberFormatException out of
		        			// the method, since only IO exceptions are caught below.
		        			switch(attribute.getKey().toLowerCase()){
		        				case "colspan":
		        					tableCell.colspan = Integer.parseInt(attribute.getValue());
		        				break;
		        				case "rowspan":
		        					Integer.parseInt(attribute.getValue());
		        				break;
		        				case "data-myalign":
		        					value = attribute.getValue();
		        					tableCell.align = value;
		        				break;
		        				case "data-mystyle":
		        					value = attribute.getValue();
		        					tableCell.style = value;
		        				break ;
		        				case "data-mytype":
		        					// A type of "#" is stored as the format "0"; any other value
		        					// is used as an Excel format string, such as "#,##0.00".
		        					if(attribute.getValue().equals("#")){
		        						value = "0";
		        					}
		        					else{
		        						value = attribute.getValue();
		        					}
		        					
		        					tableCell.type = value;
		        				break ;
		        			}
		        		}
		            	list.add(tableCell);
		        	}
		        	/** Add to table rows */
		        	rows.add(list);
		        }
			}
			
			wb = new HSSFWorkbook();
			/** Cached styles belong to the previous workbook */
			styleCache.clear();
			
			/** Creating fonts and styles */
			HSSFFont h1Font  = null;
			HSSFCellStyle h1Style = null;
			h1Font = wb.createFont();
	        h1Font.setBold(true);
	        h1Font.setFontHeightInPoints((short) 20);
	        h1Style = wb.createCellStyle();
	        h1Style.setFont(h1Font);
			 
	        HSSFFont h2Font  = null;
			HSSFCellStyle h2Style = null;
			h2Font = wb.createFont();
	        h2Font.setBold(true);
	        h2Font.setFontHeightInPoints((short) 16);	        
	        h2Style = wb.createCellStyle();
	        h2Style.setFont(h2Font);
	        
	        HSSFFont boldFont  = null;
			HSSFCellStyle boldStyle = null;
			boldFont = wb.createFont();
			boldFont.setBold(true);
			boldStyle = wb.createCellStyle();
			boldStyle.setFont(boldFont);
			
			HSSFFont italicFont  = null;
			HSSFCellStyle italicStyle = null;
			italicFont = wb.createFont();
			italicFont.setItalic(true);
			italicStyle = wb.createCellStyle();
			italicStyle.setFont(italicFont);
			
			HSSFFont underlineFont  = null;
			HSSFCellStyle underlineStyle = null;
			underlineFont = wb.createFont();
			underlineFont.setUnderline(HSSFFont.U_SINGLE);
			underlineStyle = wb.createCellStyle();
			underlineStyle.setFont(underlineFont);
			
			HSSFCellStyle shadowStyle = null;
			shadowStyle = wb.createCellStyle();
			shadowStyle.setFillForegroundColor(HSSFColorPredefined.GREY_25_PERCENT.getIndex());
			shadowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			HSSFCellStyle shadowBorderStyle = null;
			shadowBorderStyle = wb.createCellStyle();
			shadowBorderStyle.setFillForegroundColor(HSSFColorPredefined.GREY_25_PERCENT.getIndex());
			shadowBorderStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			shadowBorderStyle.setBorderBottom(BorderStyle.THIN);
					
			/** Create a Sheet */
			HSSFSheet sheet = wb.createSheet();
	        // Width is counted in characters, so columns without their own width are about 12
	        // characters wide.
	        sheet.setDefaultColumnWidth(12);	
			
			// Iterate over data and write to sheet
	        for (int i = 0; i < rows.size(); i++) {
	        	/** Create a new Row and Cells in the sheet */
				Row row = sheet.createRow(i);
				List rowList =  rows.get(i); 
		        
	        	for (int j = 0; j < rowList.size(); j++) {
	        		
	        		Cell cell0 = row.createCell(j);
	        		TableCell tableCell = (TableCell)rowList.get(j);
	        	
	        		/** Setting values and styles */
	        		if(!tableCell.type.equalsIgnoreCase("text")){
	        			cell0.setCellValue(tableCell.getNumber());
	        		}
	        		else{
	        			cell0.setCellValue(tableCell.text);
	        		}
	        		
	        		// Style names are compared exactly and case-sensitively; "normal" or an
	        		// unknown name leaves the default style.
	        		if(tableCell.style.equals("title1")){
	        			cell0.setCellStyle(h1Style);
	        			// A height of -1 marks the row height as default rather than fixed.
	        			row.setHeight((short)-1);
	        		}
	        		else if(tableCell.style.equals("title2")){
	        			cell0.setCellStyle(h2Style);
	        			row.setHeight((short)-1);
	        		}
	        		else if(tableCell.style.equals("bold")){
	        			cell0.setCellStyle(boldStyle);
	        		}
	        		else if(tableCell.style.equals("italic")){
	        			cell0.setCellStyle(italicStyle);
	        		}
	        		else if(tableCell.style.equals("underline")){
	        			cell0.setCellStyle(underlineStyle);
	        		}
	        		else if(tableCell.style.equals("shadow")){
	        			cell0.setCellStyle(shadowStyle);
	        		}
	        		else if(tableCell.style.equals("shadowborder")){
	        			cell0.setCellStyle(shadowBorderStyle);
	        		}
					
	        		/** Apply number format */
	        		if(!tableCell.type.equalsIgnoreCase("text")){
						// For non-text cells this replaces the style chosen above, so title, bold,
						// italic, underline and fill settings do not appear on numeric cells.
						HSSFCellStyle cellStyle = null;
						if(styleCache.containsKey(tableCell.type)){
							cellStyle = (HSSFCellStyle)styleCache.get(tableCell.type); 
						}
						else{
							/** Create HSSFCellStyle */
							cellStyle = wb.createCellStyle();
							// getFormat returns the index of a built-in format, or registers the
							// string as a new format in this workbook.
							DataFormat format = wb.createDataFormat();
							cellStyle.setDataFormat(format.getFormat(tableCell.type));
							styleCache.put(tableCell.type, cellStyle);							
						}
						cell0.setCellStyle(cellStyle);
	        		}
	        		
	        		/** Align Text */
	        		if(tableCell.align.equals("right")){
	        			CellUtil.setAlignment(cell0, HorizontalAlignment.RIGHT);
	        		}
	        		else if(tableCell.align.equals("center")){
	        			CellUtil.setAlignment(cell0, HorizontalAlignment.CENTER);
	        		}
	        		else if(tableCell.align.equals("left")){
	        			CellUtil.setAlignment(cell0, HorizontalAlignment.LEFT);
	        		}
					
	        		/** Merge cells */
		        	if (tableCell.colspan > 1){
		        		sheet.addMergedRegion(new CellRangeAddress (
		        				i,i,
		        				j,j+tableCell.colspan-1
		        				)); 
		        	}
	        	}
	        }
			
			/** Create directory if not exists */
			excelFile.getParentFile().mkdirs();
			
			/** Write the Excel */
			fos = new FileOutputStream(excelFile);
			wb.write(fos);
		} catch (FileNotFoundException e) {
			// Errors are printed, not rethrown, so the caller receives no signal that the export
			// failed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    // Stream and workbook are closed even after an error; failures while closing are
		    // swallowed.
		    try {
		    	if(fos != null) fos.close();
		    	if(wb != null) wb.close();
		    } catch (IOException e) {}
		}
	}
}
