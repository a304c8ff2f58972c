package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.NamedEntry;

/**
 * Table model listing document files and their cached details. 
 */
public final class DocumentTableModel extends AbstractTableModel
{
  public static int[] columnSizes = { 2, 2, 2, 2, 4, 4, 0, 0 };
  public static int[] extendedColumnSizes = { 2, 2, 2, 2, 4, 4, 0, 0, 0};
  
  private String prefix = "";
  private NamedEntry[] columns = null;
  private boolean loaded = false;
  
  ArrayList files = null;
  private ArrayList selectedFiles = null;
  
  private Object lock = Boolean.FALSE;

  /**
   * Creates a new File table model. 
   * 
   * @param files List of files in folder.
   */
  public DocumentTableModel(Localizer messages, ArrayList files, String prefix)
  {
	  this(messages, files, new ArrayList(), prefix);
  }
  
  /**
   * Creates a new File table model. 
   * 
   * @param files List of files in folder.
   */
  private DocumentTableModel(Localizer messages, ArrayList files, ArrayList selectedFiles, String prefix)
  {
    this.selectedFiles = selectedFiles;
    this.prefix = prefix;
    
    columns = null;
    this.files = files;
    this.messages = messages;
    
    columns = new NamedEntry[9];
    columns[0] = new NamedEntry(this.messages.getString("ccFrame.docType"), 50, columnSizes[0]);
    columns[1] = new NamedEntry(this.messages.getString("ccFrame.number"), 50, columnSizes[1]);
    columns[2] = new NamedEntry(this.messages.getString("ccFrame.customer"), 150, columnSizes[2]);
    columns[3] = new NamedEntry(this.messages.getString("itemFrame.item"), 150, columnSizes[3]);
    columns[4] = new NamedEntry(this.messages.getString("ccFrame.total"), 150, columnSizes[4]);
    columns[5] = new NamedEntry(this.messages.getString("ccFrame.date"), 20, columnSizes[5]);
    columns[6] = new NamedEntry(this.messages.getString("ccFrame.status"), 20, columnSizes[6]);
    columns[7] = new NamedEntry(this.messages.getString("documentFrame.comment"), 20, columnSizes[7]);
    columns[8] = new NamedEntry(this.messages.getString("ccFrame.deletedOn"), 20, 4);

    loadInParallel();
  }
  
  private void loadInParallel() {
	  loaded = false;
	  Thread[] threads = new Thread[5];
	  CacheLoader loaders[] = new CacheLoader[5];
	  
	  for(int i = 0; i < 5; i++) {
		  int segmentSize = files.size() / 5 + 1;
		  loaders[i] = new CacheLoader(this, i * segmentSize, (i + 1) * segmentSize);
		  threads[i] = new Thread(loaders[i]);
	  }
	  for(int i = 0; i < 5; i++) {
		  threads[i].start();
	  }
	  for(int i = 0; i < 5; i++) {
		  try {
			threads[i].join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	  }
	  loaded = true;
	  
	  synchronized(lock) {
		  lock.notifyAll();
	  }
  }
  
  private static HashMap cache = new HashMap();
  private Localizer messages = null;
  
  public final void cacheFile(File file) {
	  String key = prefix + file.getName();
	  synchronized(cache) {
	  	  cache.put(key, ReceiptEntry.parseFile(messages, prefix, file));
	  }
  }
  
  /**
   * Returns false.
   * 
   * @param row Row of table cell.
   * @param column Column of table cell.
   * 
   * @return false.
   */
  public final boolean isCellEditable(final int row, final int column)
  {
    return false;
  }

  /**
   * Returns row count.
   * 
   * @return Row count
   */
  public final int getRowCount()
  {    
    return files.size();
  }

  /**
   * Returns column count.
   * 
   * @return Column count
   */
  public final int getColumnCount()
  {
    return columns.length;
  }

  /**
   * Returns column name.
   * 
   * @param column Column of table cell.
   * 
   * @return Column name.
   */
  public final String getColumnName(final int column)
  {
    return columns[column].getName();
  }

  /**
   * Returns class type.
   * 
   * @param columnIndex Column of table cell.
   * 
   * @return Class type.
   */
  public final Class getColumnClass(final int columnIndex)
  {
    switch (columnIndex)
    {
    case 0:
      return String.class;
    case 1:
      return String.class;
    case 2:
      return String.class;
    case 3:
      return String.class;
    case 4:
      return Double.class;
    case 5:
      return String.class;
    case 6:
      return String.class;
    case 7:
      return String.class;
    case 8:
      return Timestamp.class;
    case 999:
        return File.class;
    default:
      return String.class;
    }
  }

  /**
   * Returns File inforamtion for the selected row and column.
   * 
   * @param row Row of table cell.
   * @param column Column of table cell.
   * 
   * @return File information.
   */
  public final Object getValueAt(int row, final int column)
  {
	while(!loaded) {
		synchronized(lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) { }
		}
	}
    try {    
		if (row < 0 || row > this.getRowCount()) {
	    	return "File Corrupted";
		}
		File file = (File)files.get(row);
		
		String key = prefix + file.getName();
		ReceiptEntry entry = (ReceiptEntry)cache.get(key);
	    if (column == -1 || column == 999)
	    {
	      return file;
	    }
	    
	    // Folders only show their type, total and deletion date
	    if(file.isDirectory()) {
	    	switch(column) {
	    	case 0 : return entry.docType;
	    	case 4 : return 0.0;
	    	case 8 : return entry.deletedOn;
	    	default : return "--";
	    	}
	    } else {
		    switch(column) {
			    case 0:
			        return entry.docType;
			    case 1:
			        return entry.number;
			    case 2:
			        return entry.customer;
			    case 3:
			        return entry.item;
			    case 4:
			    	return entry.total;
			    case 5:
			        return entry.date;
			    case 6:
			        return entry.status;
			    case 7:
			        return entry.comment;
			    case 8:
			    	return entry.deletedOn;
			    case 9:
			        return selectedFiles.contains(file);
			    case 10:
			        return entry.reference;
			    default:
			        return "------";
		    }
	    }
    } catch (Exception e) {
    	return "";
    }
  }

  /**
   * Marks the file of the given row as selected or not selected when column 5 is set.
   * 
   * @param value New is selected value.
   * @param row Row index.
   * @param column Column index.
   */
  public final void setValueAt(final Object value, final int row, final int column)
  {
    File file = (File)files.get(row);
    switch (column) {    
    case 5:
      if (((Boolean) value).booleanValue()) {
        selectedFiles.add(file);
      } else {
        selectedFiles.remove(file);
      }
    }
  }
  
  public final boolean containsFile(final File file) {
	  File f = new File(file.getName());
	  return files.contains(f);
  }
  
  public final void addFile(final File file) {
	  File f = new File(file.getName());
	  if(!files.contains(f)) {
		  files.add(f);
		  cacheFile(f);
	  }
  }
  
  public final void removeFile(final File file) {
	  File f = new File(file.getName());
	  files.remove(f);
	  synchronized(cache) {
		  cache.remove(prefix + f.getName());
	  }
  }
  
  public final int getFileCount() {
	  return files.size();
  }
  
  public final boolean containsValue(Object value) {
	  for(int i = 0; i < this.getRowCount(); i++) {
		  Object object = getValueAt(i, 1);
		  if(object != null && object.equals(value)) {
			  return true;
		  }
	  }
	  return false;
  }
}
