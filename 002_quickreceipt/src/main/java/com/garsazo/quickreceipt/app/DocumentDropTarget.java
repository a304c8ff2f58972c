package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.DropLabel;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.ChecksumUtils;

/**
 * A DropTarget implementation that accepts file drops onto a DropLabel
 * associated with a specific account folder.
 * On drop, checks that the account can accept the files via
 * {@link Account#canAcceptDrop}. If accepted, moves each allowed file to the
 * account folder and removes the rejected files from the current selection.
 */
final class DocumentDropTarget extends DropTarget
{
   private final DropLabel targetLabel;
   private MainFrame frame;
   private final Account expenseFolder;
   
   /**
    * Constructs a new DocumentDropTarget.
    *
    * @param frame       the parent MainFrame owning the main table
    * @param targetLabel the DropLabel that triggers this drop target
    * @param purchasedFolder the account to receive the dropped files
    */
   DocumentDropTarget (MainFrame frame, DropLabel targetLabel, 
         Account purchasedFolder)
   {
      this.frame = frame;
      this.targetLabel = targetLabel;
      this.expenseFolder = purchasedFolder;
   }
   
   /**
    * Called when a drag operation enters the drop target component.
    * Highlights the label foreground and sets the active border.
    *
    * @param event the drag event
    */
   @Override
   public final synchronized void dragEnter (DropTargetDragEvent event)
   {
      // Blue text and the active border mark the label as the current drop candidate; dragExit and
      // drop reset both.
      targetLabel.setForeground (ReceiptUtils.hexToColor("#0000FF"));     
      targetLabel.setBorder (frame.activeBorder);
   }

   /**
    * Called when a drag operation exits the drop target component
    * without completing a drop.
    * Restores the label foreground and border to their idle state.
    *
    * @param event the drag event
    */
   @Override
   public final synchronized void dragExit (DropTargetEvent event)
   {
      targetLabel.setForeground (ReceiptUtils.hexToColor("#000000"));
      targetLabel.setBorder (frame.idleBorder);
   }

   /**
    * Called when a file drag-and-drop operation completes on this component.
    * 
    * <p>Processing steps:</p>
    * <ol>
    *   <li>Checks the account can accept the drop via
    *       {@link Account#canAcceptDrop}; if not, returns without
    *       processing the drop.</li>
    *   <li>Iterates the dropped file paths and for each file with an
    *       allowed extension, moves it to the account folder.
    *       Ensures unique filenames in the target folder.</li>
    *   <li>If the source folder is the target folder, processing stops
    *       and the selection is cleared.</li>
    *   <li>Shows an information dialog for files with rejected 
    *       extensions.</li>
    * </ol>
    *
    * @param event the drop event containing the dragged file data
    */
   @Override
   public final synchronized void drop (DropTargetDropEvent event)
   {
      boolean moved = false;
      boolean failed = false;
      ArrayList rejectedFiles = new ArrayList();
      ArrayList addFiles = new ArrayList();
      ArrayList movedFiles = new ArrayList();                  
      
      try
      {
         // On refusal the drop is rejected. The finally block
         // resets the label again, and nothing after the try runs.
         if (! expenseFolder.canAcceptDrop (frame, frame.messages))
         {
            event.rejectDrop ();
            targetLabel.setForeground (ReceiptUtils.hexToColor("#000000"));
            targetLabel.setBorder (frame.idleBorder);      
            return;
         }
         
         frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 

         // accept file drop
         event.acceptDrop (DnDConstants.ACTION_MOVE);
         
         // Expects the line-joined path string from FilePathTransferHandler; a missing string
         // flavor throws here and lands in the catch.
         Transferable tr = event.getTransferable ();
         String data = (String)tr.getTransferData (DataFlavor.stringFlavor);
         String[] files = data.split ("\n");
         File srcFile;
         String fromFolder = "";
         String toFolder = "";
         
         for (int f = 0; f < files.length; f++)
         {
            srcFile = new File (files[f]);         
            String extension = ReceiptUtils.getFileExtension (srcFile);
            
            if (expenseFolder.isAllowed (extension))
            {
               // check against current files in folder
               File targetFile = new File (expenseFolder.getFolder (), srcFile.getName ());

               // Zeros are prefixed until the name is free, e.g. a.pdf, then 0a.pdf, then 00a.pdf.
               while (targetFile.exists ())
               {
                  targetFile = new File (expenseFolder.getFolder (), "0" + targetFile.getName ());
               }
               
               // The source folder name is taken from each file and the target folder name from
               // the first allowed file; the folders are compared by full path.
               fromFolder = srcFile.getParentFile ().getName ();
               
               if (toFolder.length () == 0)
               {
                  toFolder = targetFile.getParentFile ().getName ();
               }
               
               // A drop onto the file's own folder moves nothing; the loop stops and the selection
               // is cleared below.
               if (srcFile.getAbsoluteFile ().getParentFile ().equals (targetFile.getAbsoluteFile ().getParentFile ()))
               {
                  moved = true;
                  break;
               }
               
               // move the file
               FileUtils2.moveFile (srcFile, targetFile);                     
               movedFiles.add (srcFile);
               addFiles.add (targetFile);
               File fromDir = new File (srcFile.getParent (), 
                     srcFile.getName() + ".files");
               File toDir = new File (targetFile.getParent (), 
                     targetFile.getName() + ".files");
               
               // The companion "<name>.files" directory follows the file under its new name.
               FileUtils2.moveDirectory (fromDir, toDir);
               // The source directory is deleted after it is moved. The checksum key below joins
               // folder and file name with no separator, e.g. Inbox and a.pdf give Inboxa.pdf.
               FileUtils2.deleteRecursive (fromDir);
               
               // update checksum
               ChecksumUtils.renameEntry (fromFolder + srcFile.getName(), 
                     toFolder + targetFile.getName());                  
            }
            else
            {
               rejectedFiles.add (srcFile);
            }
         }
         
         // movedFiles and addFiles are filled in step, so each original and its new copy share a
         // position.
         Archiver.archiveOriginals (movedFiles);
         Archiver.archiveCopies (addFiles);                                
      }
      catch (Exception drop)
      {
         // After a failure, the files moved so far are archived and the error is shown; execution
         // continues below with the files rejected so far, and the drop is completed as failed
         // (rejectDrop would throw once the drop is accepted).
         Archiver.archiveOriginals (movedFiles);
         Archiver.archiveCopies (addFiles);
         failed = true;
         drop.printStackTrace ();
         new NotificationThread (frame, drop.toString ()).start ();
      }      
      finally
      {
         frame.setCursor (Cursor.getDefaultCursor ());
         targetLabel.setForeground (ReceiptUtils.hexToColor("#000000"));
         targetLabel.setBorder (frame.idleBorder);      
      }
      
      // Not reached when canAcceptDrop refused the drop.
      if (! moved)
      {
         String[] message;

         // No dialog is shown when nothing was rejected. One rejection and several rejections use
         // different messages, and the latter includes the count.
         if (rejectedFiles.size () == 1)
         {
            message = new String[]{frame.messages.get("accountFrame.oneDocumentNotDragged")};
            MessageDialog dialog = new MessageDialog (frame, frame.messages, 
                  frame.messages.get("accountFrame.folder"), 
                  frame.messages.get("accountFrame.folder"), 
                  message, null, IconLoader.loadIcon ("images/info32.png"));
            dialog.setVisible (true);   			
         }
         else if (rejectedFiles.size () > 1)
         {
            message = new String[]{frame.messages.get("accountFrame.numberDocumentNotDragged", new String[]{rejectedFiles.size () + ""})};
            MessageDialog dialog = new MessageDialog (frame, frame.messages, 
                  frame.messages.get("accountFrame.folder"), 
                  frame.messages.get("accountFrame.folder"), 
                  message, null, IconLoader.loadIcon ("images/info32.png"));
            dialog.setVisible (true);   			
         }
         
         // remove rejected files from selected files array
         File[] files = new File[frame.selectedFiles.length];
         // The array is trimmed to the selected files that were not rejected,
         // compared with File.equals.
         int added = 0;

         for (int x = 0; x < frame.selectedFiles.length; x++)
         {
            if (! rejectedFiles.contains (frame.selectedFiles[x]))
            {
               files[added++] = frame.selectedFiles[x];
            }
         }

         frame.setFiles (Arrays.copyOf (files, added));
      }
      else // source folder is the target folder, so clear selection
      {
         // Here moved means the source folder matched the target folder, not that any file was
         // moved.
         frame.setFiles (new File[0]);
      }
   
      event.dropComplete (! failed);
   }
}
