package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.report.DocumentScanTask;
import com.garsazo.quickreceipt.report.FilterOption;
import com.garsazo.quickreceipt.report.Status;

/**
 * A SwingWorker subclass that scans the given documents on several threads
 * in the background and closes the given dialog when done.
 */
final class DocumentLoadWorker extends SwingWorker
{
   /**
    * notified holds folderPattern, folderLookup holds the expenseId argument and hasReceipt holds
    * the folderLookup argument.
    */
   private final String notified, folderLookup, hasReceipt;
   private final ArrayList purchaseDates;
   private final FilterOption statusLookup;
   private final JDialog categoryLookup;
   private final Status context;
   private final int accountId;
   private MainFrame owner;

   /**
    * Constructs a new DocumentLoadWorker.
    *
    * @param owner          the owner MainFrame
    * @param folderPattern  the pattern text; when blank only two scan 
    *                       threads are used
    * @param purchaseDates  the list of documents to scan
    * @param statusLookup   the filter option passed to each scan task
    * @param context        the status passed to each scan task
    * @param expenseId      the first text value passed to each scan task
    * @param folderLookup   the second text value passed to each scan task
    * @param accountId      the number passed to each scan task
    * @param categoryLookup the dialog to close on completion
    */
   DocumentLoadWorker (MainFrame owner, String folderPattern, ArrayList purchaseDates,
         FilterOption statusLookup, Status context, String expenseId, 
         String folderLookup, int accountId, JDialog categoryLookup)
   {
      this.owner = owner;
      this.notified = folderPattern;
      this.purchaseDates = purchaseDates;
      this.statusLookup = statusLookup;
      this.context = context;
      this.folderLookup = expenseId;
      this.hasReceipt = folderLookup;
      this.accountId = accountId;
      this.categoryLookup = categoryLookup;
   }
   
   private Void loadDocuments ()
   {
      // loading stays false until every chunk's results are in owner.documents, and is set back to
      // true only after that append, or by done() if the scan throws.
      MainFrame.loading = false;
      int numThreads = 4;
      
      // A pattern of only spaces counts as blank; a null pattern throws here.
      if (notified.trim().length() == 0)
      {
         numThreads = 2;
      }
      
      Thread[] tasks = new Thread[numThreads];
      DocumentScanTask[] task = new DocumentScanTask[numThreads];
      
      int len;
      
      // split the list into chunks, one per thread
      for (int t = 0; t < task.length; t++)
      {
         // Chunk size is size / threads + 1, so the chunks cover the whole list. For example, 10
         // documents on 4 threads give len 3 and ranges 0-3, 3-6, 6-9 and 9-12, with the last end
         // past the list size.
         len = purchaseDates.size() / numThreads + 1;
         task[t] = new DocumentScanTask(purchaseDates, t * len, (t + 1) * len, 
                  notified, statusLookup, context, folderLookup, 
                  hasReceipt, owner.currentFile.getName(), accountId);
          
         tasks[t] = new Thread(task[t]);
      }
      
      // Every thread is built before any of them starts.
      for (int t = 0; t < task.length; t++)
      {
         tasks[t].start();
      }
      
      for (int t = 0; t < task.length; t++)
      {                
         try
         {
            // An interrupted join is only printed. The loop still waits for the remaining threads,
            // and every task's results are still collected below.
            tasks[t].join();
         }
         catch (InterruptedException err)
         {
            err.printStackTrace ();
         }
      }
      
      for (int t = 0; t < task.length; t++)
      {
         // Results are appended in chunk order, and only after all joins.
         owner.documents.addAll (task[t].getResults ());
      }
      
      MainFrame.loading = true;
      
      // Waiters on loadLock are woken only after loading is true and the documents are appended.
      synchronized (MainFrame.loadLock)
      {
         MainFrame.loadLock.notifyAll ();
      }
            
      return null;
   }

   /**
    * Called on the Event Dispatch Thread after the background scan completes. 
    * Closes the progress dialog and reports a scan that threw.
    */
   @Override
   protected final void done ()
   {
      // Runs on the event dispatch thread whether the scan finished or threw.
      categoryLookup.dispose ();
      try
      {
         get ();
      }
      catch (Exception err)
      {
         // The scan threw before loading was set back to true: report it and wake the waiters.
         err.printStackTrace ();
         MainFrame.loading = true;
         synchronized (MainFrame.loadLock)
         {
            MainFrame.loadLock.notifyAll ();
         }
      }
   }

   /**
    * Runs the document scan on the background thread.
    * Delegates to {@link #loadDocuments()}.
    *
    * @return null, as results are accumulated in the owner's document list
    */
   @Override
   protected final Object doInBackground ()
   {
      return loadDocuments ();
   } 
}
