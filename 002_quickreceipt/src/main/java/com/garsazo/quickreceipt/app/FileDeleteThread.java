package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.listeners.FileRemover;

/**
 * A Thread subclass that removes a receipt file in the background via
 * {@link com.garsazo.quickreceipt.listeners.FileRemover}.
 */
final class FileDeleteThread extends Thread
{
   private final File selectedFile;
   
   /**
    * Constructs a new FileDeleteThread for the specified file.
    *
    * @param owner        the parent MainFrame
    * @param doc          the file to delete
    */
   FileDeleteThread (MainFrame owner, File doc)
   {
      // The owner argument is not kept.
      selectedFile = doc;
   }
   
   /**
    * Runs the file deletion on a background thread.
    * Calls {@link com.garsazo.quickreceipt.listeners.FileRemover#remove(File, File, boolean)}.
    */
   @Override
   public final void run ()
   {
      // The workspace root is read from MainLauncher.workspacePath when the thread runs, not when
      // it is created.
      FileRemover.remove (new File (MainLauncher.workspacePath), selectedFile, false);
   }
}
