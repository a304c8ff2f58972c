/*
 * Turns HTML text into a single-sheet .xls file in two phases. Jsoup parses every table, and each
 * td becomes an HtmlCell whose defaults are overridden by its data-myalign, data-mystyle,
 * data-mytype and colspan attributes. POI then writes those rows to one sheet: text cells get one
 * of the fixed font or fill styles, numeric cells get a number-format style, and colspans become
 * merged regions. styleCache is instance state shared across calls and is reset for each new
 * workbook.
 */
package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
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
 * Exports HTML table to Excel file using JSoup and POI
 */
public final class HtmlToExcelExporter {

    /**
     * Maps a data-mytype format string to the cell style already created for it, so number cells
     * sharing a format share one style.
     */
    private HashMap styleCache = new HashMap();

    /**
     * Parsing finishes before any workbook or stream exists, so a non-numeric colspan or rowspan
     * throws NumberFormatException with nothing to close and no file written.
     */
    public final void exportHtml(String html, File outputFile) throws IOException {

        // Declared outside the try so the finally block can close whichever of the two was
        // actually created.
        FileOutputStream fileOut = null;
        HSSFWorkbook workbook = null;
        try {
            Document doc = Jsoup.parse(html);
            // Each element is the List of HtmlCell built from one tr, in the order the rows are
            // met.
            ArrayList tableCollection = new ArrayList();
            // Rows from every table are flattened, in document order, onto a single sheet. Only td
            // cells are read.
            for (int i = 0; i < doc.select("table").size(); i++) {
                Element table = doc.select("table").get(i);
                Elements rows = table.select("tr");
                for (int j = 0; j < rows.size(); j++) {
                    Element row = rows.get(j);
                    Elements cols = row.select("td");
                    List rowList = new ArrayList();
                    for (int k = 0; k < cols.size(); k++) {
                        // The cell starts from the HtmlCell defaults, and its text is jsoup's
                        // whitespace-normalised text of the td, including the text of any child
                        // elements.
                        HtmlCell cellObject = new HtmlCell(this, cols.get(k).text());
                        for (Attribute at : cols.get(k).attributes().asList()) {
                            // Attribute names are matched in lower case, so DATA-MYALIGN works
                            // too.
                            switch (at.getKey().toLowerCase()) {
                                case "data-myalign":
                                    cellObject.align = at.getValue();
                                    break;
                                case "data-mystyle":
                                    cellObject.style = at.getValue();
                                    break;
                                case "data-mytype":
                                    // "#" is turned into the format "0".
                                    if (at.getValue().equals("#")) {
                                        cellObject.type = "0";
                                    } else {
                                        // Any other value is used as an Excel format string such
                                        // as "#,##0.00". Only the value "text", in any letter
                                        // case, keeps the cell as text, since the later check
                                        // ignores case.
                                        cellObject.type = at.getValue();
                                    }
                                    break;
                                case "rowspan":
                                    // parsed but not applied
                                    Integer.parseInt(at.getValue());
                                    break;
                                case "colspan":
                                    cellObject.colSpan = Integer.parseInt(at.getValue());
                                    break;
                            }
                        }
                        rowList.add(cellObject);
                    }
                    // A tr with no td still adds an empty list, which becomes a blank sheet row.
                    tableCollection.add(rowList);
                }
            }
            // A new workbook is made on every call. The cache is cleared because styles belong to
            // the workbook that created them, and POI rejects a style from another workbook.
            workbook = new HSSFWorkbook();
            styleCache.clear();
            // The fixed styles are created once per workbook and shared by every matching cell, so
            // the style count does not grow with the number of rows.
            HSSFFont fontTitle1 = workbook.createFont();
            fontTitle1.setBold(true);
            fontTitle1.setFontHeightInPoints((short) 20);
            HSSFCellStyle cellTitle1 = workbook.createCellStyle();
            cellTitle1.setFont(fontTitle1);

            HSSFFont fontTitle2 = workbook.createFont();
            fontTitle2.setBold(true);
            fontTitle2.setFontHeightInPoints((short) 16);
            HSSFCellStyle cellTitle2 = workbook.createCellStyle();
            cellTitle2.setFont(fontTitle2);

            HSSFFont fontBold = workbook.createFont();
            fontBold.setBold(true);
            HSSFCellStyle cellBold = workbook.createCellStyle();
            cellBold.setFont(fontBold);

            HSSFFont fontItalic = workbook.createFont();
            fontItalic.setItalic(true);
            HSSFCellStyle cellItalic = workbook.createCellStyle();
            cellItalic.setFont(fontItalic);

            HSSFFont fontUnderline = workbook.createFont();
            fontUnderline.setUnderline(HSSFFont.U_SINGLE);
            HSSFCellStyle cellUnderline = workbook.createCellStyle();
            cellUnderline.setFont(fontUnderline);

            HSSFCellStyle cellShadow = workbook.createCellStyle();
            cellShadow.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
            // The grey colour only shows because of the solid fill pattern; with no pattern the
            // fill colour is not drawn.
            cellShadow.setFillPattern(FillPatternType.SOLID_FOREGROUND);

            HSSFCellStyle cellShadowBorder = workbook.createCellStyle();
            cellShadowBorder.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
            cellShadowBorder.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            cellShadowBorder.setBorderBottom(BorderStyle.THIN);

            HSSFSheet worksheet = workbook.createSheet();
            // The width is counted in characters and applies to every column without an explicit
            // width.
            worksheet.setDefaultColumnWidth(12);
            // Sheet row l is the l-th collected tr. Its m-th td is placed after the columns taken
            // by the earlier tds, including their colspans.
            for (int l = 0; l < tableCollection.size(); l++) {
                // HSSF sheets hold at most 65,536 rows, so that limit applies to the total tr
                // count across all tables.
                Row row = worksheet.createRow(l);
                List rowCells = (List) tableCollection.get(l);
                // col is the next free sheet column, which can run ahead of m once earlier cells
                // span several columns.
                int col = 0;
                for (int m = 0; m < rowCells.size(); m++) {
                    Cell cell = row.createCell(col);
                    HtmlCell cellData = (HtmlCell) rowCells.get(m);
                    // Only this test ignores case. The style and align comparisons below are
                    // exact, so "Bold" or "Right" fall through with no effect.
                    if (cellData.type.equalsIgnoreCase("text")) {
                        cell.setCellValue(cellData.text);
                        if (cellData.style.equals("title1")) {
                            cell.setCellStyle(cellTitle1);
                            // A height of -1 resets the row to default height.
                            row.setHeight((short) -1);
                        } else if (cellData.style.equals("title2")) {
                            cell.setCellStyle(cellTitle2);
                            row.setHeight((short) -1);
                        } else if (cellData.style.equals("bold")) {
                            cell.setCellStyle(cellBold);
                        } else if (cellData.style.equals("italic")) {
                            cell.setCellStyle(cellItalic);
                        } else if (cellData.style.equals("underline")) {
                            cell.setCellStyle(cellUnderline);
                        } else if (cellData.style.equals("shadow")) {
                            cell.setCellStyle(cellShadow);
                        } else if (cellData.style.equals("shadowborder")) {
                            // Any other style, including the default "normal", leaves the cell
                            // unstyled.
                            cell.setCellStyle(cellShadowBorder);
                        }

                        // CellUtil finds or creates a style that combines the current style with
                        // this alignment, so the shared title and bold styles are not altered.
                        if (cellData.align.equals("right")) {
                            CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
                        } else if (cellData.align.equals("center")) {
                            CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
                        } else if (cellData.align.equals("left")) {
                            CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
                        }
                    } else {
                        // Any type other than "text" is treated as a number format for a numeric
                        // cell.
                        try {
                            // All commas are stripped, so "1,234.50" becomes 1234.5.
                            cell.setCellValue(Double.parseDouble(cellData.text.replace(",", "")));
                            HSSFCellStyle cellStyle = null;
                            // Lookup is by format string. The first "0.00" cell creates the style,
                            // and later "0.00" cells in the same workbook reuse it.
                            if (styleCache.containsKey(cellData.type)) {
                                cellStyle = (HSSFCellStyle) styleCache.get(cellData.type);
                            } else {
                                cellStyle = workbook.createCellStyle();
                                // getFormat adds the string to the workbook's format table if it
                                // is not there yet and returns its index.
                                DataFormat format = workbook.createDataFormat();
                                cellStyle.setDataFormat(format.getFormat(cellData.type));
                                styleCache.put(cellData.type, cellStyle);
                            }
                            cell.setCellStyle(cellStyle);
                            // CellUtil derives a right-aligned copy of the cached style, so the
                            // cached style itself stays unaligned for reuse.
                            CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
                        } catch (Exception error) {
                            // Empty or non-numeric text, such as "n/a", lands here before any
                            // style is set, so the raw text is stored as an unstyled string.
                            cell.setCellValue(cellData.text);
                        }
                    }
                    if (cellData.colSpan > 1) {
                        // Merges columns col to col+colSpan-1. For example, colspan 3 at column 2
                        // merges columns 2 through 4.
                        CellRangeAddress region = new CellRangeAddress(l, l, col, col + cellData.colSpan - 1);
                        worksheet.addMergedRegion(region);
                    }
                    // For example, cells with colspans 1, 3 and 1 land in columns 0, 1 and 4.
                    col += cellData.colSpan > 1 ? cellData.colSpan : 1;
                }
            }
            // Missing parent directories are created, and the result of mkdirs is not checked, so
            // a failure shows up when the stream is opened.
            outputFile.getParentFile().mkdirs();
            fileOut = new FileOutputStream(outputFile);
            // The whole workbook is written in one call, and the finally block below then closes
            // the stream.
            workbook.write(fileOut);
        } finally {
            try {
                // The stream is closed before the workbook. Close failures are ignored.
                if (fileOut != null) {
                    fileOut.close();
                }
                if (workbook != null) {
                    workbook.close();
                }
            } catch (IOException io) {
            }
        }
    }
}
