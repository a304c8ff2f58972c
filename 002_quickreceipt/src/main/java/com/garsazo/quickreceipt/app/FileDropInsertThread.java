package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

/**
 * A Thread subclass that inserts newly dropped files into the current 
 * directory's table model.
 * Only executes if the workspace is in FOLDER view mode and the dropped 
 * files belong to the currently selected folder.
 */
final class FileDropInsertThread extends Thread
{
   private MainFrame frame;
   private final File[] dropFiles;
   private final int dropRow;
   
   /**
    * Constructs a new FileDropInsertThread.
    *
    * @param frame       the parent MainFrame
    * @param dropFiles   the files dropped onto the table
    * @param dropRow     a value that must be positive for the row insert
    *                    event to be fired
    */
   FileDropInsertThread (MainFrame frame, File[] dropFiles, int dropRow)
   {
      this.frame = frame;
      this.dropFiles = dropFiles;
      this.dropRow = dropRow;
   }
   
   /**
    * Runs the file insertion on a background thread.
    * - Validates view mode is FOLDER and dropped files match 
    *   the current folder.
    * - Disables the Open button and sets a wait cursor during processing.
    * - Adds each dropped file to {@link MainFrame#tableModel}.
    * - Fires a table rows inserted event.
    * - Re-enables the Open button and restores the default cursor.
    */
   @Override
   public final void run ()
   {
      // Only the first file's parent is compared with the current folder, ignoring case. An empty
      // array returns before index 0 is read.
      if (! frame.viewMode.equalsIgnoreCase ("FOLDER")
            || dropFiles.length == 0
            || ! dropFiles[0].getParentFile ().getAbsolutePath ().equalsIgnoreCase (
            frame.currentFile.getAbsolutePath ()))
      {
         return;
      }
      
      // The Open button stays disabled while rows are added.
      frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));  
      frame.openButton.setEnabled (false);
      
      // get current document count
      int rowCount = frame.tableModel.getDocumentCount ();
      
      for (int i = 0; i < dropFiles.length; i++)
      {
         frame.tableModel.addFile (dropFiles[i]);
      }
               
      // Rows from the old count to the new count minus one are announced, e.g. 10 documents plus 3
      // drops give rows 10 to 12.
      int finalRowCount = frame.tableModel.getDocumentCount ();
      
      // With dropRow 0 or negative, the model still grows but no insert event is fired.
      if (dropRow > 0)
      {
         frame.tableModel.fireTableRowsInserted (rowCount, finalRowCount - 1);
      }

      frame.validate ();
      frame.repaint ();               
      frame.openButton.setEnabled (true);
      frame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
   }
}
