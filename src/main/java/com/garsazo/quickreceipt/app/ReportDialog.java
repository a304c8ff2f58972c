/*
 * Modal dialog that lists report files in a sortable table. createTable collects the extensions of
 * the number sequences that are not built in and keeps the Report-directory files with a matching
 * extension. It then builds the table and its listeners, and applies the hidden columns, saved
 * widths and saved sort from static settings. refresh repeats the scan into the same list, signals
 * a data change and reselects the files held in the files field. ViewColumnsDialog writes the
 * static column strings and then reloads the main frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.SortHeaderRenderer;
import com.garsazo.quickreceipt.support.StripedCellRenderer;

public final class ReportDialog extends JDialog{
	
	ReceiptTableModel2 tableModel; JFrame
	parentFrame; JTable table; private ArrayList
	reportFiles; int rowIndex;
	 
	 private ListSelectionModel selectionModel; Localizer messages;
	 /**
	  * receiptNames holds the extensions used to decide which report files become rows.
	  */
	 private ArrayList receiptNames = new ArrayList(); public File[] files;
	 /**
	  * sortColumn -999 means there is no saved sort; a sortOrder of 1 means descending, and any
	  * other value means ascending.
	  */
	 private static int sortColumn = -999; private static int sortOrder = 0;
	 /**
	  * visibleColumns lists visible model column indices wrapped in commas, so ,0,2, hides the
	  * name column; the surrounding commas stop indexOf from matching part of a longer number.
	  */
	 static String savedColumns = ""; private static String visibleColumns =
	 ",0,1,2,";
	 
	 /**
	  * Escape is bound at the root pane, so it closes the dialog whichever child has focus.
	  * createTable must run before refresh, because refresh uses the model that createTable
	  * creates.
	  */
	 public ReportDialog(JFrame parent, Localizer messages) { super(parent, "",
	 true); JRootPane rootPane = this.getRootPane(); InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	 im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape"); ActionMap am =
	 rootPane.getActionMap(); am.put("escape", new CloseReportAction(this));
	 this.table = new ReceiptTable(this, 0, 5); this.reportFiles = new
	 ArrayList(); this.parentFrame = parent; this.messages = messages;
	 }
	 
	 public final FastScrollPane createTable() { 
		 this.reportFiles.clear(); Iterator iterator =
				 NumberSequence.getAll().iterator();
		 
		 // Only sequences that are not built in add their extension to the filter.
		 while(iterator.hasNext()) { NumberSequence s = (NumberSequence)iterator.next(); if
		 (!s.isBuiltIn()) { this.receiptNames.add(s.getExt()); } }
		 
		 ArrayList allFiles = new ArrayList(); FileUtil.collectVisibleFiles(new
		 File(AppPaths.getDirectory("Report")), allFiles); iterator =
				 allFiles.iterator();
		 
		 // Files whose extension is not among those names stay out of the table.
		 while(iterator.hasNext()) { File file = (File)iterator.next(); if
		 (this.receiptNames.contains(ReceiptUtils.getFileExtension(file))) {
		 this.reportFiles.add(file); } }
		 
		 this.tableModel = new ReceiptTableModel2(this.messages, this.reportFiles);
		 this.table.setAutoCreateColumnsFromModel(false); this.table = new
		 ResultTable(this, 0, 5); JTable tb = this.table;
		 
		 // Enter is bound while the table or a child has focus.
		 tb.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		 // Enter opens reports through OpenReportsAction.
		 tb.getActionMap().put("Enter", new OpenReportsAction(this));
		 this.table.addKeyListener(new TypeAheadKeyListener(this, this.table)); this.table
		 .getColumnModel().addColumnModelListener(new
		 DirectoryChangeHandler(this, this.table)); this.table.getTableHeader().setReorderingAllowed(false
		 );
		 
		 this.table.getTableHeader().setBackground(
		 AppHelpers.turquoiseAlt); this.table.getTableHeader().setForeground(
		 AppHelpers.blackText); this.table.setRowHeight(18); this.table.setModel(this.
		 tableModel); String columnOrder = visibleColumns; int sortColumnIndex = sortColumn;
		 // this.sortOrder is the static field read through an instance; a value of 1 selects
		 // descending.
		 SortOrder sortOrder = SortOrder.ASCENDING; if (this.sortOrder == 1) {
		 sortOrder = SortOrder.DESCENDING; }
		 
		 TableColumnModel cm = this.table.getColumnModel();
		 // count is the number of non-empty entries, which is the number of visible columns: ,0,2,
		 // splits into an empty string, 0 and 2, giving 2.
		 String[] separated = columnOrder.split(","); int count = 0;
		 
		 for(int i = 0; i < separated.length; ++i) { if
		 (separated[i].trim().length() != 0) { ++count; } }
		 
		 // drop hidden columns from the end and collect the widths of the visible ones
		 int[] visibleWidths = new int[count]; int index = visibleWidths.length - 1;
		 // Columns are walked from the last, so removing one does not shift the indices still to
		 // visit, and visibleWidths fills from its end so it ends up in view order. For example,
		 // ,0,2, removes column 1 and yields widths {2, 0}.
		 for(int c = cm.getColumnCount() - 1;
		 c >= 0; --c) { if (columnOrder.indexOf("," + c + ",") < 0) {
					 cm.removeColumn(cm.getColumn(c)); } else { visibleWidths[index--] =
					 ReceiptTableModel2.columnWidths[c]; } }
		 
		 String[] sep;
		 // savedColumns has the form ,w0,w1,...; its first character is dropped before splitting.
		 // Each visible column takes its width in view order, columns past the list get 10, and a
		 // non-number throws NumberFormatException out of createTable.
		 if (this.savedColumns.length() > 0) { sep = this.savedColumns.substring(1).split(",");
		 
		 for(int i = 0; i < cm.getColumnCount(); ++i) { TableColumn column = cm.getColumn(i);
		 column.setPreferredWidth(i < sep.length ? Integer.parseInt(sep[i]) : 10); } }
		 
		 // The parent must be a MainFrame, or this cast fails.
		 this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); this.table.addMouseListener(new
		 TableMouseHandler((MainFrame)this.parentFrame));
		 
		 this.selectionModel = this.table.getSelectionModel(); this.selectionModel.
		 addListSelectionListener(new ReportSelectionListener(this)); this.table.setShowGrid(true);
		 // This scaled row height replaces the 18 set earlier.
		 this.table.setGridColor(AppHelpers.lightGray); this.table.setRowHeight(
		 ReceiptUtils.scaleForDisplay(20));
		 
		 // The renderer receives the widths of the visible columns only, in view order.
		 StripedCellRenderer r = new StripedCellRenderer(visibleWidths);
		 this.table.setDefaultRenderer(Object.class, r); this.table.setDefaultRenderer(
		 Timestamp.class, r); this.table.setDefaultRenderer(Double.class, r); this.table
		 .getTableHeader().setDefaultRenderer(new SortHeaderRenderer(this.table));
		 
		 // Because the model reports String for every column, the sorter compares text, and the
		 // date column therefore sorts by its formatted string.
		 TableRowSorter sorter = new TableRowSorter(this.table.getModel());
		 this.table.setRowSorter(sorter);
		 
		 // No saved sort leaves the static default of -999, which the sorter would reject.
		 ArrayList list = new ArrayList(); if (sortColumnIndex >= 0) { list.add(new RowSorter.SortKey(sortColumnIndex, sortOrder)); }
		 sorter.setSortKeys(list);
		 
		 // The viewport takes the table's background, so the empty space below the last row
		 // matches the table.
		 FastScrollPane scrollPane = new FastScrollPane();
		 scrollPane.getViewport().setBackground(this.table.getBackground());
		 scrollPane.getViewport().add(this.table); return scrollPane; 
	 }
	 
	 public final void refresh() { 
		 // Timer and worker threads call this too: the list changes on the event thread.
		 if (!javax.swing.SwingUtilities.isEventDispatchThread()) { javax.swing.SwingUtilities.invokeLater(this::refresh); return; }
		 // This is the same scan as in createTable, refilling the list that the model already
		 // holds.
		 this.reportFiles.clear(); Iterator iterator =
				 NumberSequence.getAll().iterator();

		 while(iterator.hasNext()) { NumberSequence s = (NumberSequence)iterator.next(); if
		 (!s.isBuiltIn()) { this.receiptNames.add(s.getExt()); } }
		 
		 ArrayList allFiles = new ArrayList(); FileUtil.collectVisibleFiles(new
		 File(AppPaths.getDirectory("Report")), allFiles); iterator =
				 allFiles.iterator();
		 
		 while(iterator.hasNext()) { File file = (File)iterator.next(); if
		 (this.receiptNames.contains(ReceiptUtils.getFileExtension(file))) {
		 this.reportFiles.add(file); } }
		 
		 // setFiles alone does not update the view. The change event makes the table re-query its
		 // rows and clears the selection, so the reports selected before are selected again.
		 File[] selected = this.files;
		 this.tableModel.setFiles(this.reportFiles); this.tableModel.
		 fireTableDataChanged();
		 // Reports are matched by file name through model column -1. i is a view row, which
		 // JTable.getValueAt converts to a model row, and addRowSelectionInterval adds to the
		 // selection so several reports can come back selected. If files is null, nothing is
		 // reselected.
		 for (int i = 0; selected != null && i < this.table.getRowCount(); i++) { for (File f : selected) {
			 if (((File) this.table.getValueAt(i, -1)).getName().equals(f.getName())) this.table.addRowSelectionInterval(i, i); } }
		 
		 }

	public static String getVisibleColumns() {
       return visibleColumns;
    }

    /**
     * Callers pass the comma-wrapped index list, for example ,0,1,2,.
     */
    public static void setVisibleColumns(String visibleColumns2) {
       visibleColumns = visibleColumns2;
    }

    public static String getSavedColumns() {
       return savedColumns;
    }

    public static void setSavedColumns(String savedColumns2) {
       savedColumns = savedColumns2;
    }

    public static void setSortColumn(int sortColumn2) {
       sortColumn = sortColumn2;
    }

    public static void setSortOrder(int sortOrder2) {
       sortOrder = sortOrder2;
    }

    /**
     * Sets the column and the order together; createTable reads them the next time it builds the
     * table, so a table already shown does not change.
     */
    public static void setSort(int sortColumn2, int sortOrder2) {
       sortColumn = sortColumn2;
       sortOrder = sortOrder2;
    }
 }
