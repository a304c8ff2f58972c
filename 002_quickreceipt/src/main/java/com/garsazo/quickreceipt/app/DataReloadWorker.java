package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.report.ChecksumUtils;

/**
 * A SwingWorker subclass that refreshes the checksum data and rebuilds the
 * table model in the background while a progress dialog is displayed.
 */
final class DataReloadWorker extends SwingWorker
{
   private final ArrayList files;
   private final JDialog progressDlg;
   private MainFrame frame;

   /**
    * Constructs a new DataReloadWorker.
    *
    * @param frame        the parent MainFrame whose state will be updated
    * @param files        the list of files to refresh
    * @param progressDlg  the progress dialog to close on completion
    */
   DataReloadWorker (MainFrame frame, ArrayList files, JDialog progressDlg)
   {
      this.frame = frame;
      this.files = files;
      this.progressDlg = progressDlg;
   }

   /**
    * Called on the Event Dispatch Thread after the background work completes.
    * Closes the progress dialog.
    */
   @Override
   protected final void done ()
   {
      // Runs on the event dispatch thread after loadData returns or throws.
      progressDlg.dispose ();
   }

   /**
    * Runs the data reload on the background thread.
    * Delegates to {@link #loadData()}.
    *
    * @return null, as results are stored in frame state fields
    */
   @Override
   protected final Object doInBackground ()
   {
      return loadData ();
   }

   private Void loadData ()
   {
      // The refresh must finish before the model is rebuilt from frame.documents. Both steps run
      // on the worker thread, not the event dispatch thread.
      ChecksumUtils.refresh (frame.currentFile, files);
      // A new model replaces frame.tableModel; references to the previous model held elsewhere are
      // not updated here.
      frame.tableModel = new ReceiptTableModel (frame.messages, frame.documents,
            frame.currentFile.getName ());
      return null;
   }
}
