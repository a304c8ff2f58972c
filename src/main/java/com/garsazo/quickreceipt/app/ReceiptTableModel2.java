/*
 * Table model for the report list, with one row per report file and three string columns: type,
 * name and date. Name and date come from the first line of the matching file in the Report
 * directory, and that file is read again on each getValueAt call. Type is the rename of the number
 * sequence whose extension matches the file's; with no match it falls back to the name. Unreadable
 * or malformed files show placeholder text instead of throwing, and setFiles swaps the row list
 * without notifying listeners.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.NamedEntry;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class ReceiptTableModel2 extends AbstractTableModel {
	
	/**
	 * files is the row list, held as the caller passed it, so the caller's later changes to that
	 * list show up as rows.
	 */
	private ArrayList files; private NamedEntry[] columns = null;
	 private Localizer messages; private ArrayList receipts;
	 /**
	  * Widths are indexed by model column and passed as the third NamedEntry argument;
	  * ReportDialog also reads them to build the renderer's widths for the visible columns.
	  */
	 public static int[] columnWidths = new int[] { 2, 2, 0 };

	 /**
	  * receipts is loaded only once, here, so number sequences added later are not used for the
	  * type column until a new model is built.
	  */
	 public ReceiptTableModel2(Localizer messages, ArrayList files) {
		 this.files = files; this.messages = messages; columns = new
		 NamedEntry[3]; columns[0] = new
		 NamedEntry(this.messages.getString("reportFrame.type"), 20,
		 ReceiptTableModel2.columnWidths[0]); columns[1] = new
		 NamedEntry(this.messages.getString("reportFrame.name"), 200,
		 ReceiptTableModel2.columnWidths[1]); columns[2] = new
		 NamedEntry(this.messages.getString("reportFrame.date"), 200,
		 ReceiptTableModel2.columnWidths[2]); receipts =
		 NumberSequence.getAll(); 
	}

	 @Override public final int getRowCount() { 
		 return this.files.size(); 
	 }

	 @Override public final int getColumnCount() { 
		 return this.columns.length;
	 }

	 @Override public final String getColumnName(int column) { 
		 return this.columns[column].getName(); 
	 }

	 /**
	  * All three real columns report String, so one default renderer and string sorting apply to
	  * every column.
	  */
	 @Override public final Class getColumnClass(int column) { switch (column) { case 0:
	 return String.class; case 1: return String.class; case 2: return String.class;
	 case 999: return File.class; } return String.class; }

	 /**
	  * Column -1 is not counted in getColumnCount; ReportDialog.refresh passes it to get the row's
	  * File back.
	  */
	 @Override public final Object getValueAt(int row, int column) {
      try {
         String fileInfo;
         if (row >= 0 && row <= this.getRowCount()) {
            File f1 = (File)this.files.get(row);
            if (column == -1) {
               return f1;
            }

            // Only the file's name is used, resolved against the Report directory, and the whole
            // file is read just to take its first line.
            fileInfo = FileUtil.readText(new File(AppPaths.getDirectory("Report"), f1.getName()));
            // A file with no newline has no header line, so it shows File Corrupted in the name
            // column and dashes in the others.
            if (fileInfo.indexOf("\n") < 0) {
               switch(column) {
               case 0:
                  return "------";
               case 1:
                  return "File Corrupted";
               case 2:
                  return "------";
               default:
                  return "------";
               }
            } else {
               // the first line holds the name and the timestamp, separated by ":_:_:"
               fileInfo = fileInfo.substring(0, fileInfo.indexOf("\n"));
               // For example, a first line of Weekly:_:_:ts splits into split[0] Weekly and
               // split[1] ts.
               String[] split = fileInfo.split(":_:_:");
               switch(column) {
               case 0:
                  // Takes the first sequence whose extension equals the file's extension, ignoring
                  // case, and shows its rename; if none matches, it shows the name from the
                  // header.
                  Iterator iterator = this.receipts.iterator();

                  NumberSequence seq;
                  while(true) {
                     if (iterator.hasNext()) {
                        seq = (NumberSequence)iterator.next();
                        if (!seq.getExt().equalsIgnoreCase(ReceiptUtils.getFileExtension(f1))) {
                           continue;
                        }

                        return seq.getRename();
                     }

                     return split[0];
                  }
               case 1:
                  return split[0];
               case 2:
                  Timestamp ts;
                  // Timestamp.valueOf needs the JDBC escape format, so a bad or missing second
                  // field throws into the catch. Times earlier than ReceiptUtils.minValidTimestamp
                  // show as empty.
                  if ((ts = Timestamp.valueOf(split[1])).getTime() < ReceiptUtils.minValidTimestamp) {
                     return "";
                  }

                  // The pattern is the main frame's date format followed by two spaces and h:m:s.
                  return ReceiptUtils.formatTimestamp(ts, MainFrame.dateFormat + "  h:m:s");
               default:
                  return "------";
               }
            }
         } else {
            return "File Corrupted";
         }
      } catch (Exception ex) {
         return column != 0 && column != 2 ? "File Corrupted" : "------";
      }
   }

   public final void setFiles(ArrayList files) {
      this.files = files;
   }
}
