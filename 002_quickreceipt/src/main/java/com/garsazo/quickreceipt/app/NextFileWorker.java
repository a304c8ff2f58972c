package com.garsazo.quickreceipt.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.report.ChecksumUtils;

/**
 * A SwingWorker subclass that finds the folder following the current one in
 * {@link MainFrame#folderNames} (wrapping around to the first) and refreshes
 * the checksum data for that folder in the background.
 */
final class NextFileWorker extends SwingWorker
{
   private MainFrame frame;

   /**
    * Constructs a new NextFileWorker.
    *
    * @param frame the parent MainFrame
    */
   NextFileWorker (MainFrame frame)
   {
      this.frame = frame;
   }

   /**
    * Called on the Event Dispatch Thread after the background work completes.
    */
   @Override
   protected final void done ()
   {
   }

   /**
    * Runs the next-folder refresh on the background thread.
    * Delegates to {@link #loadData()}.
    *
    * @return null
    */
   @Override
   protected final Object doInBackground ()
   {
      return loadData ();
   }

   private Void loadData ()
   {
      // If the current folder name is not in the list, pos stays 0 and the second folder is
      // chosen.
      int pos = 0;

      for (int j = 0; j < frame.folderNames.size (); j++)
      {
         // The match ignores case.
         if (((String)frame.folderNames.get(j)).equalsIgnoreCase 
               (frame.currentFile.getName ()))
         {
            pos = j;
            break;
         }
      }

      // With folders A, B, C and current folder C, pos goes from 2 to 3 and wraps to 0, giving A.
      pos++;
      
      if (pos >= frame.folderNames.size ())
      {
         pos = 0;
      }          
      
      // folderNames must not be empty, or this get throws.
      String folder = (String)frame.folderNames.get(pos);

      // The next folder is resolved as a sibling of the current folder.
      File currentDir = new File (frame.currentFile.getParentFile (), folder);
      ArrayList fileList = new ArrayList();
      FileUtils2.scanDirectory (currentDir, fileList);
      ChecksumUtils.refresh (currentDir, fileList);
      
      return null;
   }
}
