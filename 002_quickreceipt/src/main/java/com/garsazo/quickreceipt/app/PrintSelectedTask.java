/*
 * Reads every selected file and sorts it by extension into invoices, receipts or packing
 * documents. A file is queued only when its body, after the first line is dropped, parses to
 * exactly one record. Summaries of queued documents that carry a note are collected, and depending
 * on the print-again mode the user is asked or the whole batch is blocked. The queued documents
 * then print in selection order through one shared printer job, each through a print service made
 * for its type.
 */
package com.garsazo.quickreceipt.app;

import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.quickreceipt.data.DefaultPrintService;
import com.garsazo.quickreceipt.data.DefaultPrintService2;
import com.garsazo.quickreceipt.data.DefaultPrintService3;
import com.garsazo.quickreceipt.report.Invoice;
import com.garsazo.quickreceipt.report.PackingDocument;
import com.garsazo.quickreceipt.report.Receipt;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Runnable task for sending selected invoice, receipt, or packing document files to the printer.
 * Parses each selected file into report objects, optionally prompts the user to confirm if
 * any have already been printed, and then dispatches each object to its print service.
 */
final class PrintSelectedTask implements Runnable
{
   private MainWindowRef controller;

   PrintSelectedTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // With no selection nothing is read or printed, and a hint is shown instead.
      if(controller.frame.selectedFiles != null && controller.frame.selectedFiles.length > 0)
      {
         // Holds Invoice, Receipt and PackingDocument objects in selection order, and mixed types
         // print in that same order later.
         ArrayList printList = new ArrayList();

         String filePath = "";
         String fileExt = "";
         String fileContents = "";
         ArrayList invList = null;
         ArrayList packList = null;
         ArrayList recList = null;
         Invoice invoice = null;
         PackingDocument packingDoc = null;
         Receipt receipt = null;
         // Collects the summaries of noted documents separated by ", ": an invoice summary "A"
         // then a receipt summary "B" give "A, B". A non-empty result is what triggers the
         // print-again check.
         String printedMessage = "";
         boolean result = true;

         for (int count = 0; count < controller.frame.selectedFiles.length; count++)
         {
            try
            {
               fileExt = ReceiptUtils.getFileExtension(controller.frame.selectedFiles[count]);
               filePath = controller.frame.selectedFiles[count].getAbsolutePath();
               fileContents = FileUtils2.readFile(controller.frame.selectedFiles[count]);

               // An empty file is skipped before its extension is even compared.
               if (fileContents.length() > 0)
               {
                  // equals is case-sensitive, so "INV" does not match, and a file with any other
                  // extension is left out without a message.
                  if (fileExt.equals("inv"))
                  {
                     // The first line is dropped: "H\nX\nY" becomes "X\nY", because the substring
                     // keeps the newline and trim removes it. With no newline, the whole text is
                     // replaced by an empty string before parsing.
                     fileContents = fileContents.indexOf("\n") >= 0 ? fileContents.substring(fileContents.indexOf("\n")).trim() : "";
                     invList = Invoice.parseInvoices(fileContents);

                     // Only a file that parses to exactly one invoice is queued; zero or several
                     // records leave it out silently.
                     if (invList.size() == 1)
                     {
                        // The loop runs once, with c = 0, on the single parsed record.
                        for (int c = 0; c < 1; c++)
                        {
                           invoice = (Invoice)invList.get(c);
                           // The file path is stored on the document before printing, so each
                           // document carries the location it was read from.
                           invoice.setFilePath(filePath);

                           // A non-empty note puts the document's summary into the print-again
                           // message.
                           if (invoice.getNote().length() > 0)
                           {
                              if (printedMessage.length() > 0)
                              {
                                 printedMessage += ", ";
                              }

                              printedMessage += invoice.getSummary();
                           }

                           printList.add(invoice);
                        }
                     }
                  }
                  else
                  {
                     if (fileExt.equals("rec"))
                     {
                        // Receipts follow the same first-line removal and the same one-record rule
                        // as invoices.
                        fileContents = fileContents.indexOf("\n") >= 0 ? fileContents.substring(fileContents.indexOf("\n")).trim() : "";
                        recList = Receipt.parseReceipts(fileContents);

                        if (recList.size() == 1)
                        {
                           for (int c = 0; c < 1; c++)
                           {
                              receipt = (Receipt)recList.get(c);
                              receipt.setFilePath(filePath);

                              if (receipt.getNote().length() > 0)
                              {
                                 if (printedMessage.length() > 0)
                                 {
                                    printedMessage += ", ";
                                 }

                                 printedMessage += receipt.getSummary();
                              }

                              printList.add(receipt);
                           }
                        }
                     }
                     else
                     {
                        if (fileExt.equals("pks"))
                        {
                           // Packing documents follow the same first-line removal and the same
                           // one-record rule as invoices.
                           fileContents = fileContents.indexOf("\n") >= 0 ? fileContents.substring(fileContents.indexOf("\n")).trim() : "";
                           packList = PackingDocument.parsePackingDocuments(fileContents);

                           if (packList.size() == 1)
                           {
                              for (int c = 0; c < 1; c++)
                              {
                                 packingDoc = (PackingDocument)packList.get(c);
                                 packingDoc.setFilePath(filePath);

                                 if (packingDoc.getNote().length() > 0)
                                 {
                                    if (printedMessage.length() > 0)
                                    {
                                       printedMessage += ", ";
                                    }

                                    printedMessage += packingDoc.getSummary();
                                 }

                                 printList.add(packingDoc);
                              }
                           }
                        }
                     }
                  }
               }
            }
            catch (IOException ie)
            {
               // A file that fails to read is left out, and the later files are still queued.
               ie.printStackTrace();
            }
         }

         // The mode is checked only when some queued document had a note; otherwise result stays
         // true and printing goes ahead.
         if (printedMessage.length() > 0)
         {
            // In ALERT mode printing goes ahead only if the user picks choice 0; a mode other than
            // ALERT or DISALLOW prints without asking.
            if (MainFrame.printAgainMode.equals("ALERT"))
            {
               result = false;
               ChoiceDialog cd = new ChoiceDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("preferencesFrame.printAgain2") + "\n" + printedMessage, controller.frame.translator.translate("preferencesFrame.alert"));
               int choice = cd.showChoice();

               if (choice == 0)
               {
                  result = true;
               }
            }

            // DISALLOW blocks the whole batch, including the documents without a note, and shows a
            // message saying so.
            if (MainFrame.printAgainMode.equals("DISALLOW"))
            {
               result = false;
               String[] msgLines = new String[1];
               msgLines[0] = controller.frame.translator.translate("preferencesFrame.printAgainNotAllow");
               MessageDialog md = new MessageDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("menu.print"), controller.frame.translator.translate("menu.print"), msgLines, null, IconLoader.loadIcon("images/info32.png"));
               md.setVisible(true);
            }
         }

         if (result)
         {
            // One printer job is shared by all documents; if none is created, nothing prints and
            // no message appears.
            PrinterJob printJob = ReceiptUtils.createPrintJob();

            if (printJob != null)
            {
               Iterator i = printList.iterator();

               while (i.hasNext())
               {
                  Object obj = i.next();

                  // Each document gets a new service of its own type, which is given the document
                  // and prepared before the document prints through it on the shared job.
                  if (obj instanceof Invoice)
                  {
                     Invoice inv2 = (Invoice)obj;
                     DefaultPrintService printService = new DefaultPrintService();
                     printService.setInvoice(inv2);
                     printService.prepare();
                     inv2.print(printService, printJob, true);
                  }
                  else
                  {
                     if (obj instanceof Receipt)
                     {
                        Receipt rec2 = (Receipt)obj;
                        DefaultPrintService2 printService = new DefaultPrintService2();
                        printService.setReceipt(rec2);
                        printService.prepare();
                        rec2.print(printService, printJob, true);
                     }
                     else
                     {
                        if (obj instanceof PackingDocument)
                        {
                           PackingDocument pks2 = (PackingDocument)obj;
                           DefaultPrintService3 printService = new DefaultPrintService3();
                           printService.setPackingDocument(pks2);
                           printService.prepare();
                           pks2.print(printService, printJob, true);
                        }
                     }
                  }
               }
            }
         }
      }
      else
      {
         // Nothing is selected, so the user is asked to click a highlighted file.
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.clickHighlighted"));
         nt.start();
      }
   }
}
