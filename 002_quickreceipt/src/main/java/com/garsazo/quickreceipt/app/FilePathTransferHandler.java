package com.garsazo.quickreceipt.app;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A TransferHandler for the main receipt table that enables drag-and-drop
 * of the selected files.
 * Only move (MOVE) is supported; the exported data is a line-separated
 * list of absolute file paths as a plain String.
 */
final class FilePathTransferHandler extends TransferHandler
{
   /**
    * The selection is read when each drag starts, in createTransferable, not when the handler is
    * built.
    */
   private MainFrame frame;
   
   FilePathTransferHandler (MainFrame frame)
   {
      this.frame = frame;
   }
   
   /**
    * Returns the supported drag actions for the given component.
    *
    * @param jc the component initiating the drag
    * @return a bitmask of the supported actions, always {@code MOVE}
    */
   @Override
   public final int getSourceActions (JComponent jc)
   {
      // Copy is not offered, so drags from the table always request a move.
      return MOVE;
   }
   
   /**
    * Returns the Transferable to be used as the drag content.
    * Assembles the absolute paths of all currently selected files into a 
    * single line-separated String wrapped in a StringSelection.
    *
    * @param jc the component initiating the drag
    * @return a Transferable containing the line-separated file paths
    */
   @Override
   public final Transferable createTransferable (JComponent jc)
   {           
      String transferData = "";
      
      for (int i = 0; i < frame.selectedFiles.length; i++)
      {
         File file = frame.selectedFiles[i];
         
         // A line break goes only between paths, e.g. "/r/a.pdf\n/r/b.pdf" (a comma may be part of
         // a path); an empty selection yields an empty string.
         if (transferData.length () != 0)
         {
            transferData += "\n";
         }
         
         // Paths are joined unescaped. DocumentDropTarget splits this string on line breaks, so
         // both must use the same separator.
         transferData += file.getAbsolutePath ();                 
      }
        
      return new StringSelection (transferData);
   }
   
   /**
    * Called when the export has finished. No cleanup is done here.
    *
    * @param jc       the source component
    * @param tr       the transferable that was exported
    * @param action   the action that was performed by the drop target
    */
   @Override
   public final void exportDone (JComponent jc, Transferable tr, int action) 
   {
   }
}
